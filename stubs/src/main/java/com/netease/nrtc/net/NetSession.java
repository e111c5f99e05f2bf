/*
 * Stand-in for the NetEase RTC engine's network session (com.netease.nrtc.net.NetSession), which
 * is not available: keeps the session's configuration, its video jitter buffer marks and the time
 * since joining.
 */
package com.netease.nrtc.net;

import android.os.SystemClock;

import java.util.List;

/**
 * The network side of one session.
 */
public class NetSession {

    /**
     * The video jitter buffer: the timestamps it was reset and cleared at.
     */
    public static class JitterBuffer {
        long resetAt;
        long clearedAt;

        public void reset(long timestamp) {
            resetAt = timestamp;
        }

        public void clear(long timestamp) {
            clearedAt = timestamp;
        }
    }

    /**
     * Milliseconds since the session started joining.
     */
    public static class JoinTimer {
        private final long start = SystemClock.elapsedRealtime();

        public int elapsed() {
            return (int) (SystemClock.elapsedRealtime() - start);
        }
    }

    public final Object lock = new Object();
    public final JitterBuffer jitter = new JitterBuffer();
    public final JoinTimer joinTimer = new JoinTimer();
    private long lastReport;
    private long channelId;
    private int videoLevel;
    private int videoValue;

    public void report(long timestamp) {
        lastReport = timestamp;
    }

    public void configure(long channelId, int videoLevel, int videoValue, byte[] token, int flags, String extras,
                          List<List<String>> turnAddrs, List<String> proxyAddrs, String roomServerToken) {
        this.channelId = channelId;
        this.videoLevel = videoLevel;
        this.videoValue = videoValue;
    }
}
