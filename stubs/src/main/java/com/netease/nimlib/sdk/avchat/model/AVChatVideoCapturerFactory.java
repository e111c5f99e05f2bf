/*
 * Stand-in for the NetEase RTC SDK's capturer factory (com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * Makes video capturers.
 */
public class AVChatVideoCapturerFactory {

    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
