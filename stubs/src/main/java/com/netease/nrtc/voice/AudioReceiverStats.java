/*
 * Stand-in for the NetEase RTC engine's audio receiver figures (com.netease.nrtc.voice.AudioReceiverStats), which is not available.
 */
package com.netease.nrtc.voice;

/**
 * The audio receiver buffer figures for one user.
 */
public class AudioReceiverStats {

    public long jbFrameListSize;
    public long jbFrameListEffSize;
    public long jbPrefetch;
    public long jbEffLevel;
    public long jbNormal;
    public long jbPlc;
    public long jbCng;
    public long jbBlank;
    public long jbFec;
    public long jbMiss;
    public long jbBuffering;
    public long jbBufferEmpty;
    public long jbBufferDelay;
}
