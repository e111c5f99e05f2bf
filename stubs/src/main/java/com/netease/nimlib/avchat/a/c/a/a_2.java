/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.a_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/**
 * The account to channel-uid mapping of a call.
 */
public class a_2 extends com.netease.nimlib.c.d.a_2 {

    private Map<String, Long> accountUids;

    public a_2(int command, boolean offline, Map<String, Long> accountUids) {
        super(command, offline);
        this.accountUids = accountUids;
    }

    public Map<String, Long> a() {
        return accountUids;
    }
}
