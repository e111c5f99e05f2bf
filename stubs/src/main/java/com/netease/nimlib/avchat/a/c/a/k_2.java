/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.k_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * Another client of this account answered a call.
 */
public class k_2 extends com.netease.nimlib.c.d.a_2 {

    private long timetag;
    private long chatId;
    private int type;
    private boolean agreed;
    private int clientType;

    public k_2(int command, boolean offline, long timetag, long chatId, int type, boolean agreed, int clientType) {
        super(command, offline);
        this.timetag = timetag;
        this.chatId = chatId;
        this.type = type;
        this.agreed = agreed;
        this.clientType = clientType;
    }

    public long a() {
        return timetag;
    }

    public long b() {
        return chatId;
    }

    public int c() {
        return type;
    }

    public boolean d() {
        return agreed;
    }

    public int e() {
        return clientType;
    }
}
