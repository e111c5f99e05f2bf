/*
 * Stand-in for the NetEase RTC SDK's call data (com.netease.nimlib.sdk.avchat.model.AVChatData),
 * which is not available. Serializable, as the app puts it in an Intent.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/**
 * One call: its id and the extra text (JSON) the caller attached.
 */
public class AVChatData implements Serializable {

    private final long chatId;
    private final String extra;

    public AVChatData(long chatId, String extra) {
        this.chatId = chatId;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    public String getExtra() {
        return extra;
    }
}
