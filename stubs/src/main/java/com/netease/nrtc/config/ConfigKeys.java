/*
 * Stand-in for the NetEase RTC engine's configuration keys (com.netease.nrtc.config.ConfigKeys),
 * which are not available.
 */
package com.netease.nrtc.config;

/**
 * Keys of the engine configuration.
 */
public final class ConfigKeys {

    /** The audio codec forced by configuration: "opus", "g711" or "ilbc". */
    public static final String AUDIO_CODEC = "audio_codec";

    private ConfigKeys() {
    }
}
