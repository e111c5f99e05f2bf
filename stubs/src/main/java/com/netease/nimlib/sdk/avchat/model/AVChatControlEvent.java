/*
 * Stand-in for the NetEase RTC SDK's control notice (com.netease.nimlib.sdk.avchat.model.AVChatControlEvent),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * A control command the other side sent during a call (its camera or microphone turned on or off).
 */
public class AVChatControlEvent extends AVChatCommonEvent {

    private final byte controlCommand;

    public AVChatControlEvent(AVChatEventType event, AVChatData data, byte controlCommand) {
        super(event, data);
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
