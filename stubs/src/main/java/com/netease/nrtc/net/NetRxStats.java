/*
 * Stand-in for the NetEase RTC engine's receive figures (com.netease.nrtc.net.NetRxStats), which is not available.
 */
package com.netease.nrtc.net;

/**
 * The receiving side figures of the network for one user.
 */
public class NetRxStats {

    public long audioRcvBytes;
    public long videoRcvBytes;
    public long videoRedundancyRate;
    public int videoFrameNetDelayMax;
    public int videoFrameNetDelayMin;
    public int videoFrameRecoverRatio;
    public int videoFrameKMin;
    public int videoNotRecoverGapMax;
    public int videoIFrameBeforRecoverSuccessMax;
    public int videoLossRate;
    public int audioLossRate;
    public int[] networkReorderDistribution;
}
