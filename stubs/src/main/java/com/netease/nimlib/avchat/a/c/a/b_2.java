/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.b_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/**
 * An incoming call.
 */
public class b_2 extends com.netease.nimlib.c.d.a_2 {

    private long uid;
    private String account;
    private int type;
    private long chatId;
    private String channel;
    private String extra;
    private Map<String, Long> accountUids;
    private long timetag;
    private int clientType;

    public b_2(int command, boolean offline, long uid, String account, int type, long chatId, String channel, String extra, Map<String, Long> accountUids, long timetag, int clientType) {
        super(command, offline);
        this.uid = uid;
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.channel = channel;
        this.extra = extra;
        this.accountUids = accountUids;
        this.timetag = timetag;
        this.clientType = clientType;
    }

    public long a() {
        return uid;
    }

    public String b() {
        return account;
    }

    public int c() {
        return type;
    }

    public long d() {
        return chatId;
    }

    public String e() {
        return channel;
    }

    public String f() {
        return extra;
    }

    public Map<String, Long> g() {
        return accountUids;
    }

    public long h() {
        return timetag;
    }

    public int i() {
        return clientType;
    }
}
