/*
 * Stand-in for the NetEase IM SDK's team query answer (com.netease.nimlib.c.d.h.g_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.d.h;

/**
 * The answer to a team query: the team's record.
 */
public class g_2 extends com.netease.nimlib.c.d.a_2 {

    private final com.netease.nimlib.m.d.b.c_2 record;

    public g_2(int command, com.netease.nimlib.m.d.b.c_2 record) {
        super(command, false);
        this.record = record;
    }

    public com.netease.nimlib.m.d.b.c_2 a() {
        return record;
    }
}
