/*
 * Stand-in for the NetEase RTC engine's network statistics collector
 * (com.netease.nrtc.monitor.statistics.NetworkStatsCollector), which is not available: the figures
 * the engine fills in, kept in its records.
 */
package com.netease.nrtc.monitor.statistics;

import com.netease.nrtc.monitor.statistics.record.StatsRecords;

import java.util.HashMap;
import java.util.Map;

/**
 * The network figures of a session.
 */
public class NetworkStatsCollector {

    /**
     * An encoder's bitrate as the collector knows it.
     */
    public static class Encoder {
        private long bitrate;

        public long getBitrate() {
            return bitrate;
        }

        public void setBitrate(long bitrate) {
            this.bitrate = bitrate;
        }
    }

    public long audioSendBitrate;
    public long videoSendBitrate;
    public long txTotal;
    public long rxTotal;
    public final Encoder audioEncoder = new Encoder();
    public final Encoder videoEncoder = new Encoder();
    public final StatsRecords records = new StatsRecords();
    final Map<String, int[]> distributions = new HashMap<>();

    /**
     * Hands the collector to the engine to fill; keeps the loss and reorder distributions given.
     */
    public static class NetworkStatsCallback {

        private final NetworkStatsCollector collector;

        public NetworkStatsCallback(NetworkStatsCollector collector) {
            this.collector = collector;
        }

        public NetworkStatsCollector getCollector() {
            return collector;
        }

        public NetworkStatsCallback lostDistribution(int[] distribution) {
            collector.distributions.put("lost", distribution);
            return this;
        }

        public NetworkStatsCallback reorderDistribution(long userId, int[] distribution) {
            collector.distributions.put("reorder:" + userId, distribution);
            return this;
        }
    }
}
