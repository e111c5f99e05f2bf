/*
 * Stand-in for the NetEase RTC SDK's other-client answer (com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * Another client of this account answered a call: agreed or rejected, and on which kind of client.
 */
public class AVChatOnlineAckEvent extends AVChatCommonEvent {

    private final int clientType;

    public AVChatOnlineAckEvent(AVChatEventType event, AVChatData data, int clientType) {
        super(event, data);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
