/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.c_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * The called side's answer to a call.
 */
public class c_2 extends com.netease.nimlib.c.d.a_2 {

    private String account;
    private int type;
    private long chatId;
    private boolean agreed;

    public c_2(int command, boolean offline, String account, int type, long chatId, boolean agreed) {
        super(command, offline);
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.agreed = agreed;
    }

    public String a() {
        return account;
    }

    public int b() {
        return type;
    }

    public long c() {
        return chatId;
    }

    public boolean d() {
        return agreed;
    }
}
