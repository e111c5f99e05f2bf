/*
 * Stand-in for the NetEase RTC engine's audio codec settings (com.netease.nrtc.voice.codec.AudioCodec),
 * which is not available: the settings its codec descriptions fill in.
 */
package com.netease.nrtc.voice.codec;

/**
 * The settings of one audio codec.
 */
public class AudioCodec {

    public int codecType;
    public int sampleRate;
    public int channels;
    public int bitRate;
    /** Samples per frame. */
    public short frameSize;
    public int complexity;
    public int encodeChannels;
    public boolean dtxEnabled;
    public boolean vadEnabled;
    public int encodeSampleRate;
    public boolean aecEnabled;
}
