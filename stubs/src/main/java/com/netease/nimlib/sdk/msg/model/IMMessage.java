/*
 * Stand-in for the NetEase IM SDK's message (com.netease.nimlib.sdk.msg.model.IMMessage), which is
 * not available.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

/**
 * One IM message. The session id is the other party's account in a P2P session.
 */
public class IMMessage {

    private final String uuid = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgDirectionEnum direct;
    private final MsgTypeEnum msgType;
    private final MsgAttachment attachment;
    private Map<String, Object> pushPayload;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgDirectionEnum direct,
                     MsgTypeEnum msgType, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.direct = direct;
        this.msgType = msgType;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
