/*
 * Stand-in for the NetEase RTC engine's network engine (com.netease.nrtc.net.NetEngine), which is
 * not available: keeps the session's figures that the stats listener reads; with no network they
 * stay at zero.
 */
package com.netease.nrtc.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network side of the engine.
 */
public class NetEngine {

    private final NetSessionInfo sessionInfo = new NetSessionInfo();
    private final NetTxStats txStats = new NetTxStats();
    private final Map<Long, NetRxStats> rxStats = new ConcurrentHashMap<>();
    private final Map<Long, VideoJitterStats> jitterStats = new ConcurrentHashMap<>();
    private int encodedBitrate;
    private long txTotal;
    private long rxTotal;

    public void updateEncodedBitrate(int bitrate) {
        encodedBitrate = bitrate;
    }

    public NetSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public NetTxStats getTxStats() {
        return txStats;
    }

    public long getTxTotal() {
        return txTotal;
    }

    public long getRxTotal() {
        return rxTotal;
    }

    /** The user's receive figures, or null when nothing was received from the user. */
    public NetRxStats getRxStats(long userId) {
        return rxStats.get(userId);
    }

    public VideoJitterStats getVideoJitterStats(long userId) {
        return jitterStats.get(userId);
    }
}
