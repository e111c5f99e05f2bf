/*
 * Stand-in for the NetEase RTC engine's capture format (com.netease.nrtc.video.b.CaptureFormat),
 * which is not available.
 */
package com.netease.nrtc.video.b;

/**
 * A capture size with its frame-rate range.
 */
public class CaptureFormat {

    public final int width;
    public final int height;
    public final FramerateRange framerate;

    public CaptureFormat(int width, int height, FramerateRange framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    /**
     * A frame-rate range in frames per 1000 s, as the camera gives it.
     */
    public static class FramerateRange {

        public final int min;
        public final int max;

        public FramerateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
