/*
 * Stand-in for the NetEase RTC engine's video format (com.netease.nrtc.video.engine.VideoFormat),
 * which is not available.
 */
package com.netease.nrtc.video.engine;

/**
 * A capture size and frame rate.
 */
public class VideoFormat {

    public final int width;
    public final int height;
    public final int fps;

    public VideoFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
