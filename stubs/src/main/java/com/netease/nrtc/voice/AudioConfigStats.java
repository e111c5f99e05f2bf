/*
 * Stand-in for the NetEase RTC engine's audio settings figures (com.netease.nrtc.voice.AudioConfigStats), which is not available.
 */
package com.netease.nrtc.voice;

/**
 * The audio processing settings in use (-1 unknown).
 */
public class AudioConfigStats {

    public int apmAecCompressLevel;
    public int apmAecDelay;
    public int apmAecType;
    public int apmNsType;
    public int apmNsLevel;
    public int apmAgcType;
    public int jitterType;
    public float apmAecNonlinear;
}
