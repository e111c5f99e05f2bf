/*
 * Stand-in for the NetEase RTC engine's voice engine (com.netease.nrtc.voice.VoiceEngineWrapper),
 * which is not available.
 */
package com.netease.nrtc.voice;

/**
 * The voice side of the engine around its native part.
 */
public class VoiceEngineWrapper {

    public final VoiceEngineNative nativeEngine = new VoiceEngineNative();
}
