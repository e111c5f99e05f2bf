/*
 * Stand-in for the NetEase RTC engine's send figures (com.netease.nrtc.net.NetTxStats), which is not available.
 */
package com.netease.nrtc.net;

/**
 * The sending side figures of the network.
 */
public class NetTxStats {

    public int rtt;
    public int uplinkBandwidthKbps;
    public int videoRedundancyRate;
    public int videoFrameKMin;
    public int videoDropFrameNum;
    public int videoIFrameNum;
    public int aRedRate;
    public int videoLongJumpFlag;
    public int otherVersion;
    public int bweNetDelayMax;
    public int bweNetDelayMin;
    public int bweThresholdAdjustMax;
    public int bweThresholdAdjustMin;
    public int jitter;
    public int audioLostRate;
    public int videoLostRate;
    public long audioSendBitrateKbps;
    public long videoSendBitrateKbps;
    public long videoDelayNewBitrate;
    public long videoRttAndLostNewBitrate;
    public long paddingSendBitrateKbps;
    public long videoIFrameK;
    public long videoIFrameN;
    public long videoPFrameK;
    public long videoPFrameN;
    public long audioK;
    public long audioN;
    public int[] lostDistribution;
}
