/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.j_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * The channel information of a call.
 */
public class j_2 extends com.netease.nimlib.c.d.a_2 {

    private String channel;
    private String account;
    private long uid;
    private long chatId;

    public j_2(int command, boolean offline, String channel, String account, long uid, long chatId) {
        super(command, offline);
        this.channel = channel;
        this.account = account;
        this.uid = uid;
        this.chatId = chatId;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return account;
    }

    public long c() {
        return uid;
    }

    public long d() {
        return chatId;
    }
}
