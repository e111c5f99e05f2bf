/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.g_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * The other side hung up.
 */
public class g_2 extends com.netease.nimlib.c.d.a_2 {

    private String account;
    private long chatId;
    private long time;

    public g_2(int command, boolean offline, String account, long chatId, long time) {
        super(command, offline);
        this.account = account;
        this.chatId = chatId;
        this.time = time;
    }

    public String a() {
        return account;
    }

    public long b() {
        return chatId;
    }

    public long c() {
        return time;
    }
}
