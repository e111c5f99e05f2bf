/*
 * Stand-in for the NetEase RTC engine's audio device switches
 * (com.netease.nrtc.voice.device.AudioDeviceSettings), which are not available: keeps them.
 */
package com.netease.nrtc.voice.device;

/**
 * The switches of the audio processing of the capture device.
 */
public final class AudioDeviceSettings {

    private static boolean echoCanceler = true;
    private static boolean noiseSuppressor = true;
    private static boolean autoGainControl = true;
    private static boolean highPassFilter = true;
    private static boolean voiceDetection = true;
    private static boolean mute = false;
    private static boolean loopback = false;

    private AudioDeviceSettings() {
    }

    public static synchronized boolean isEchoCancelerEnabled() {
        return echoCanceler;
    }

    public static synchronized void setEchoCancelerEnabled(boolean enabled) {
        echoCanceler = enabled;
    }

    public static synchronized boolean isNoiseSuppressorEnabled() {
        return noiseSuppressor;
    }

    public static synchronized void setNoiseSuppressorEnabled(boolean enabled) {
        noiseSuppressor = enabled;
    }

    public static synchronized boolean isAutoGainControlEnabled() {
        return autoGainControl;
    }

    public static synchronized void setAutoGainControlEnabled(boolean enabled) {
        autoGainControl = enabled;
    }

    public static synchronized boolean isHighPassFilterEnabled() {
        return highPassFilter;
    }

    public static synchronized void setHighPassFilterEnabled(boolean enabled) {
        highPassFilter = enabled;
    }

    public static synchronized boolean isVoiceDetectionEnabled() {
        return voiceDetection;
    }

    public static synchronized void setVoiceDetectionEnabled(boolean enabled) {
        voiceDetection = enabled;
    }

    public static synchronized boolean isMuteEnabled() {
        return mute;
    }

    public static synchronized void setMuteEnabled(boolean enabled) {
        mute = enabled;
    }

    public static synchronized boolean isLoopbackEnabled() {
        return loopback;
    }

    public static synchronized void setLoopbackEnabled(boolean enabled) {
        loopback = enabled;
    }
}
