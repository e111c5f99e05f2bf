/*
 * Stand-in for the NetEase RTC SDK's video view (com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer),
 * which is not available. The stand-in engine has no video, so the view shows nothing.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A surface that a local or remote video stream is bound to.
 */
public class AVChatSurfaceViewRenderer extends SurfaceView {

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
