/*
 * Stand-in for the NetEase RTC engine's session figures
 * (com.netease.nrtc.sdk.common.statistics.SessionStats), which are not available.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * The figures of a session: 0 running, 1 left, 2 ended.
 */
public class SessionStats {

    public int sessionState;
    public long txVideoEncodedBitrate;
}
