/*
 * Stand-in for the NetEase RTC engine's capture sink (com.netease.nrtc.video.b.CapturerListener),
 * which is not available.
 */
package com.netease.nrtc.video.b;

/**
 * Receives what a video capturer produces.
 */
public interface CapturerListener {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    /** One captured frame; returns 0 when it was taken, a negative code otherwise. */
    int onByteBufferFrameCaptured(byte[] data, int length, int width, int height, int rotation, int fps, int format,
                                  long timestamp, boolean flipped);
}
