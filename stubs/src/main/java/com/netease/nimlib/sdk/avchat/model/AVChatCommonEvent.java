/*
 * Stand-in for the NetEase RTC SDK's call event (com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * An event of one call, such as the other side hanging up.
 */
public class AVChatCommonEvent {

    private final AVChatEventType event;
    private final AVChatData data;

    public AVChatCommonEvent(AVChatEventType event, AVChatData data) {
        this.event = event;
        this.data = data;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    public long getChatId() {
        return data.getChatId();
    }

    public String getAccount() {
        return data.getAccount();
    }
}
