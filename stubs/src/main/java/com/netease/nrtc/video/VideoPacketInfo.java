/*
 * Stand-in for the NetEase RTC engine's video packet header (com.netease.nrtc.video.VideoPacketInfo),
 * which is not available.
 */
package com.netease.nrtc.video;

/**
 * One received video packet: its header fields and payload.
 */
public class VideoPacketInfo {

    public int dataLen;
    public long timestamp;
    public short width;
    public short height;
    public byte codecType;
    public byte frameType;
    public byte quality;
    public int rotation;
    public int sequence;
    public byte[] data;
}
