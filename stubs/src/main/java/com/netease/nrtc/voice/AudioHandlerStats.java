/*
 * Stand-in for the NetEase RTC engine's audio energy figures (com.netease.nrtc.voice.AudioHandlerStats), which is not available.
 */
package com.netease.nrtc.voice;

/**
 * The loudest captured, played and sent audio (-1 unknown).
 */
public class AudioHandlerStats {

    public int maxCapturedEnergy;
    public int maxPlayoutEnergy;
    public int maxSentEnergy;
}
