/*
 * Stand-in for the NetEase RTC engine's sender callback binding
 * (com.netease.nrtc.video.NativeSenderHandler), which is not available.
 */
package com.netease.nrtc.video;

import android.content.Context;

/**
 * Ties a video sender to the engine's sending of its encoded frames.
 */
public class NativeSenderHandler {

    final Context context;
    final int streamType;
    final Object sender;

    public NativeSenderHandler(Context context, int streamType, Object sender) {
        this.context = context;
        this.streamType = streamType;
        this.sender = sender;
    }
}
