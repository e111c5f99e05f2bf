/*
 * Stand-in for the NetEase RTC engine's frame statistics (com.netease.nrtc.video.a.FrameData),
 * which are not available.
 */
package com.netease.nrtc.video.a;

/**
 * The size and rate of the frames a video engine handles.
 */
public class FrameData {

    public int width;
    public int height;
    public int fps;
}
