/*
 * Stand-in for the NetEase RTC engine's video frame (com.netease.nrtc.sdk.common.VideoFrame),
 * which is not available.
 */
package com.netease.nrtc.sdk.common;

/**
 * The bytes of one video frame.
 */
public class VideoFrame {

    public byte[] data;
}
