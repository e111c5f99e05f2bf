/*
 * Stand-in for the NetEase RTC SDK's video frame (com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * One captured picture.
 */
public class AVChatVideoFrame {

    public byte[] data;
    public int dataLen;
    public int width;
    public int height;
    public int format;
}
