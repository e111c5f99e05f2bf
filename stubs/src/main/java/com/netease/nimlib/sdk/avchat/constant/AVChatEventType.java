/*
 * Stand-in for the NetEase RTC SDK's event types (com.netease.nimlib.sdk.avchat.constant.AVChatEventType),
 * which are not available.
 */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * What a call event reports.
 */
public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY,
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT,
    PEER_HANG_UP,
    CONTROL_NOTIFICATION
}
