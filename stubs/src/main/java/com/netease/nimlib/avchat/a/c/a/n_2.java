/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.n_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/**
 * The result of placing a call.
 */
public class n_2 extends com.netease.nimlib.c.d.a_2 {

    private String channel;
    private long chatId;
    private String account;
    private long uid;
    private Map<String, Long> accountUids;
    private long timetag;
    private String extra;

    public n_2(int command, boolean offline, String channel, long chatId, String account, long uid, Map<String, Long> accountUids, long timetag, String extra) {
        super(command, offline);
        this.channel = channel;
        this.chatId = chatId;
        this.account = account;
        this.uid = uid;
        this.accountUids = accountUids;
        this.timetag = timetag;
        this.extra = extra;
    }

    public String a() {
        return channel;
    }

    public long b() {
        return chatId;
    }

    public String c() {
        return account;
    }

    public long d() {
        return uid;
    }

    public Map<String, Long> e() {
        return accountUids;
    }

    public long f() {
        return timetag;
    }

    public String g() {
        return extra;
    }
}
