/*
 * Stand-in for the NetEase RTC SDK's callee answer (com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * The called side's answer to a placed call: agree, reject or busy.
 */
public class AVChatCalleeAckEvent extends AVChatCommonEvent {

    public AVChatCalleeAckEvent(AVChatEventType event, AVChatData data) {
        super(event, data);
    }
}
