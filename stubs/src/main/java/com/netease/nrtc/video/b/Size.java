/*
 * Stand-in for the NetEase RTC engine's size (com.netease.nrtc.video.b.Size, a shrunk package of
 * that SDK), which is not available.
 */
package com.netease.nrtc.video.b;

/**
 * A width and height in pixels.
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
