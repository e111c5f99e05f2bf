/*
 * Stand-in for the NetEase RTC engine's call figures (com.netease.nrtc.sdk.common.statistics.RtcStats),
 * which are not available.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * The figures of one user's time in a call.
 */
public class RtcStats {

    public long duration;
    public long txBytes;
    public long rxBytes;
}
