/*
 * Stand-in for the NetEase RTC engine's network quality figures
 * (com.netease.nrtc.sdk.common.statistics.NetStats), which are not available.
 */
package com.netease.nrtc.sdk.common.statistics;

/**
 * The network figures of one user.
 */
public class NetStats {

    public int rtt;
    public int lostRate;
}
