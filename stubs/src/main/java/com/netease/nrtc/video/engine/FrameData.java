/*
 * Stand-in for the NetEase RTC engine's received frame figures (com.netease.nrtc.video.engine.FrameData), which is not available.
 */
package com.netease.nrtc.video.engine;

/**
 * The size and rate of a user's received video.
 */
public class FrameData {

    public int width;
    public int height;
    public int fps;
}
