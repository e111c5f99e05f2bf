/*
 * Stand-in for the NetEase RTC SDK's call data (com.netease.nimlib.sdk.avchat.model.AVChatData),
 * which is not available. Serializable, as the app puts it in an Intent.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/**
 * One call: its id, the account on the other side and the extra text (JSON) the caller attached.
 */
public class AVChatData implements Serializable {

    protected long chatId;
    protected String account;
    protected String extra;

    protected AVChatData() {
    }

    public AVChatData(long chatId, String extra) {
        this(chatId, null, extra);
    }

    public AVChatData(long chatId, String account, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    /** The account on the other side of the call (the caller for an incoming call). */
    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
