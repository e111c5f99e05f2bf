/*
 * Stand-in for the NetEase IM SDK's message type (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum),
 * which is not available. Only the value the app uses.
 */
package com.netease.nimlib.sdk.msg.constant;

/**
 * The content type of a message.
 */
public enum MsgTypeEnum {
    /** Content carried by an app-defined attachment. */
    custom
}
