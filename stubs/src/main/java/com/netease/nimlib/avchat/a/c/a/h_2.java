/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.h_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/**
 * A notice of a multi-user call this account is in.
 */
public class h_2 extends com.netease.nimlib.c.d.a_2 {

    private String channel;
    private long chatId;
    private Map<String, Long> accountUids;
    private String extra;
    private long timetag;
    private String pushContent;

    public h_2(int command, boolean offline, String channel, long chatId, Map<String, Long> accountUids, String extra, long timetag, String pushContent) {
        super(command, offline);
        this.channel = channel;
        this.chatId = chatId;
        this.accountUids = accountUids;
        this.extra = extra;
        this.timetag = timetag;
        this.pushContent = pushContent;
    }

    public String a() {
        return channel;
    }

    public long b() {
        return chatId;
    }

    public Map<String, Long> c() {
        return accountUids;
    }

    public String d() {
        return extra;
    }

    public long e() {
        return timetag;
    }

    public String f() {
        return pushContent;
    }
}
