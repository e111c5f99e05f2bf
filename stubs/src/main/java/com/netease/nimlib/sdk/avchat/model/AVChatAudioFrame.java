/*
 * Stand-in for the NetEase RTC SDK's audio frame (com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.nio.ByteBuffer;

/**
 * One block of captured 16-bit PCM audio.
 */
public class AVChatAudioFrame {

    public ByteBuffer data;
    public int samplesPerSec;
}
