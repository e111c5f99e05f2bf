/*
 * Stand-in for the NetEase RTC engine's per-user statistics record
 * (com.netease.nrtc.monitor.statistics.record.UserStatsRecord), which is not available.
 */
package com.netease.nrtc.monitor.statistics.record;

import com.netease.nrtc.monitor.statistics.record.report.StatsReporter;

/**
 * One user's audio and video figures, with the byte counts of the last look for the rates.
 */
public class UserStatsRecord {

    public long lastTime;
    public long lastAudioBytes;
    public long lastVideoBytes;
    private final StatsReporter audio = new StatsReporter();
    private final StatsReporter video = new StatsReporter();

    public StatsReporter audio() {
        return audio;
    }

    public StatsReporter video() {
        return video;
    }
}
