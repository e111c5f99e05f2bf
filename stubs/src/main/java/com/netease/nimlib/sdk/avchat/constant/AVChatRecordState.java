/*
 * Stand-in for the NetEase RTC SDK's call record state (com.netease.nimlib.sdk.avchat.constant.AVChatRecordState),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * How a call ended for its record.
 */
public enum AVChatRecordState {
    Missed,
    Success,
    Rejected
}
