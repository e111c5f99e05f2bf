/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.i_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * The channel of a call is set up.
 */
public class i_2 extends com.netease.nimlib.c.d.a_2 {

    private String channel;

    public i_2(int command, boolean offline, String channel) {
        super(command, offline);
        this.channel = channel;
    }

    public String a() {
        return channel;
    }
}
