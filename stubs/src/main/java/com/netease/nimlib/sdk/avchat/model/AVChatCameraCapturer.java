/*
 * Stand-in for the NetEase RTC SDK's camera capturer (com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer),
 * which is not available. No camera is opened; the capturer only keeps which camera is chosen.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * The camera that feeds the local video.
 */
public class AVChatCameraCapturer {

    private boolean frontFacing = true;

    /** Changes between the front and the back camera. */
    public int switchCamera() {
        // Unlike the SDK's capturer, which switches the open camera, this stub only flips the
        // flag.
        frontFacing = !frontFacing;
        return 0;
    }

    /** Stand-in entry: whether the front camera is chosen. */
    public boolean isFrontFacing() {
        return frontFacing;
    }
}
