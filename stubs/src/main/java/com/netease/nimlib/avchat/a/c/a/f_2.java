/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.f_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * Information about a call.
 */
public class f_2 extends com.netease.nimlib.c.d.a_2 {

    private String info;

    public f_2(int command, boolean offline, String info) {
        super(command, offline);
        this.info = info;
    }

    public String a() {
        return info;
    }
}
