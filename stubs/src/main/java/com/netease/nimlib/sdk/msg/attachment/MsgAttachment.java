/*
 * Stand-in for the NetEase IM SDK's attachment type (com.netease.nimlib.sdk.msg.attachment.MsgAttachment),
 * which is not available: the app's own attachments implement it.
 */
package com.netease.nimlib.sdk.msg.attachment;

/**
 * The content of a custom message.
 */
public interface MsgAttachment {
}
