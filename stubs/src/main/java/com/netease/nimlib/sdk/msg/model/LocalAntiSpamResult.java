/*
 * Stand-in for the NetEase IM SDK's local anti-spam result
 * (com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult), which is not available.
 */
package com.netease.nimlib.sdk.msg.model;

/**
 * What the local word check found in a text: the operation type of the matched word list (0 when
 * nothing matched) and the text, with replacements applied.
 */
public class LocalAntiSpamResult {

    private final int operateType;
    private final String content;

    public LocalAntiSpamResult(int operateType, String content) {
        this.operateType = operateType;
        this.content = content;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getContent() {
        return content;
    }
}
