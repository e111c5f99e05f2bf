/*
 * Stand-in for the NetEase RTC engine's audio jitter figures (com.netease.nrtc.voice.AudioJitterStats), which is not available.
 */
package com.netease.nrtc.voice;

/**
 * The audio jitter buffer packet counts for one user.
 */
public class AudioJitterStats {

    public long gapPacketCount;
    public long normalPacketCount;
    public long plcPacketCount;
    public long outdatePacketCount;
    public long freezeSessionRate;
}
