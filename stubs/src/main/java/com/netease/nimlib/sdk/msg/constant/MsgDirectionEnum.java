/*
 * Stand-in for the NetEase IM SDK's message direction (com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum),
 * which is not available.
 */
package com.netease.nimlib.sdk.msg.constant;

/**
 * Whether a message was sent by this device or received.
 */
public enum MsgDirectionEnum {
    Out,
    In
}
