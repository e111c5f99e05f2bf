/*
 * Stand-in for the NetEase RTC engine's send statistics collector
 * (com.netease.nrtc.monitor.statistics.SendStatsCollector), which is not available.
 */
package com.netease.nrtc.monitor.statistics;

/**
 * The send figures of a session.
 */
public class SendStatsCollector {

    public int sessionType;

    /**
     * Hands the collector to the engine to fill.
     */
    public static class SendStatsCallback {

        private final SendStatsCollector collector;

        public SendStatsCallback(SendStatsCollector collector) {
            this.collector = collector;
        }

        public SendStatsCollector getCollector() {
            return collector;
        }
    }
}
