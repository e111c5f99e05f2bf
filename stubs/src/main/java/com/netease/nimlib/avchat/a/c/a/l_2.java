/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.l_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * A call record kept for this account.
 */
public class l_2 extends com.netease.nimlib.c.d.a_2 {

    private com.netease.nimlib.m.d.b.c_2 record;

    public l_2(int command, boolean offline, com.netease.nimlib.m.d.b.c_2 record) {
        super(command, offline);
        this.record = record;
    }

    public com.netease.nimlib.m.d.b.c_2 a() {
        return record;
    }
}
