/*
 * Stand-in for the NetEase IM SDK's team read receipt (com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo),
 * which is not available.
 */
package com.netease.nimlib.sdk.msg.model;

/**
 * Who of a team has read one message.
 */
public class TeamMsgAckInfo {

    private final String msgId;
    private String readBitmap = "";

    public TeamMsgAckInfo(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getReadBitmap() {
        return readBitmap;
    }

    public void setReadBitmap(String readBitmap) {
        this.readBitmap = readBitmap;
    }
}
