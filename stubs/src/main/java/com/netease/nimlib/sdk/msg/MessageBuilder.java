/*
 * Stand-in for the NetEase IM SDK's MessageBuilder (com.netease.nimlib.sdk.msg.MessageBuilder),
 * which is not available: makes outgoing messages.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Builds messages to send.
 */
public class MessageBuilder {

    /** An outgoing message whose content is the attachment. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new IMMessage(sessionId, sessionType, MsgDirectionEnum.Out, MsgTypeEnum.custom, attachment);
    }
}
