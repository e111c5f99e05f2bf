/*
 * Stand-in for the NetEase RTC engine's statistics monitor (com.netease.nrtc.monitor.StatsMonitor),
 * which is not available: what it asks of the engine.
 */
package com.netease.nrtc.monitor;

import com.netease.nrtc.base.callback.UserIdCallback;
import com.netease.nrtc.monitor.statistics.NetworkStatsCollector;
import com.netease.nrtc.monitor.statistics.SendStatsCollector;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.video.engine.FrameData;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;

/**
 * Collects the statistics of a call.
 */
public final class StatsMonitor {

    private StatsMonitor() {
    }

    /**
     * The engine's side of the statistics.
     */
    public interface StatsListener {

        boolean isActive();

        int getMixedChannels(long[] channels);

        void onSessionStats(SessionStats stats);

        void onSendStats(SendStatsCollector.SendStatsCallback callback);

        void onNetworkStats(NetworkStatsCollector.NetworkStatsCallback callback);

        AudioJitterStats getAudioJitterStats(long userId);

        AudioReceiverStats getAudioReceiverStats(long userId);

        FrameData getFrameData(long userId);

        void forEachRemoteUser(UserIdCallback callback);
    }
}
