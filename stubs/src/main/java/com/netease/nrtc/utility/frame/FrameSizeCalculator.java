/*
 * Stand-in for the NetEase RTC engine's frame size helper
 * (com.netease.nrtc.utility.frame.FrameSizeCalculator), which is not available.
 */
package com.netease.nrtc.utility.frame;

/**
 * The byte size of a frame in a pixel format.
 */
public final class FrameSizeCalculator {

    private FrameSizeCalculator() {
    }

    /**
     * Bytes of one frame: formats 1 (I420) and 13 (NV21) take 12 bits a pixel, any other 32 (RGBA).
     */
    public static int calculate(int format, int width, int height) {
        if (format == 1 || format == 13) {
            return width * height * 3 / 2;
        }
        return width * height * 4;
    }
}
