/*
 * Stand-in for the NetEase IM SDK's multi-user call notice request (com.netease.nimlib.avchat.a.b.a.e_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.b.a;

/**
 * Asks for the multi-user calls this account is in.
 */
public class e_2 extends com.netease.nimlib.c.c.a_2 {

    private final boolean ignoreBusy;

    public e_2(boolean ignoreBusy) {
        this.ignoreBusy = ignoreBusy;
    }

    /** Whether a call that arrives while busy is ignored. */
    public boolean e() {
        return ignoreBusy;
    }
}
