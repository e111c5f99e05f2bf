/*
 * Stand-in for the NetEase RTC SDK's engine parameters (com.netease.nimlib.sdk.avchat.model.AVChatParameters),
 * which are not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine switches by key.
 */
public class AVChatParameters {

    /** Whether captured audio frames go to the state observer's onAudioFrameFilter. */
    public static final String KEY_AUDIO_FRAME_FILTER = "audio_frame_filter";
    /** Whether captured video frames go to the state observer's onVideoFrameFilter. */
    public static final String KEY_VIDEO_FRAME_FILTER = "video_frame_filter";

    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /** Stand-in entry: the values set, by key. */
    public Map<String, Object> standInValues() {
        return values;
    }
}
