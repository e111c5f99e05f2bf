/*
 * Stand-in for the NetEase IM SDK's session type (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum),
 * which is not available. Only the value the app uses.
 */
package com.netease.nimlib.sdk.msg.constant;

/**
 * The kind of conversation a message belongs to.
 */
public enum SessionTypeEnum {
    /** One-to-one. */
    P2P
}
