/*
 * Stand-in for the NetEase RTC engine's render type (com.netease.nrtc.video.render.IVideoRender),
 * which is not available.
 */
package com.netease.nrtc.video.render;

/**
 * A view that video frames are drawn on.
 */
public interface IVideoRender {

    /** Draws one frame of I420 pixels. */
    void renderFrame(byte[] data, int width, int height, int rotation);

    void release();
}
