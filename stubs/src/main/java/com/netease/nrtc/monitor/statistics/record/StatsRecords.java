/*
 * Stand-in for the NetEase RTC engine's statistics records
 * (com.netease.nrtc.monitor.statistics.record.StatsRecords), which are not available: the send,
 * receive and quality reports and one record per user.
 */
package com.netease.nrtc.monitor.statistics.record;

import com.netease.nrtc.monitor.statistics.record.report.StatsReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The records of a session's statistics.
 */
public class StatsRecords {

    /**
     * The quality report's session information.
     */
    public static class Qos {
        public final StatsReporter info = new StatsReporter();
    }

    public final Qos qos = new Qos();
    private final StatsReporter send = new StatsReporter();
    private final StatsReporter receive = new StatsReporter();
    private final Map<Long, UserStatsRecord> users = new ConcurrentHashMap<>();

    public StatsReporter sendStats() {
        return send;
    }

    public StatsReporter receiveStats() {
        return receive;
    }

    /** The record of the user, made on first use. */
    public UserStatsRecord user(long userId) {
        UserStatsRecord record = users.get(userId);
        if (record == null) {
            record = new UserStatsRecord();
            users.put(userId, record);
        }
        return record;
    }
}
