/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.d_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * An answer that carries no payload.
 */
public class d_2 extends com.netease.nimlib.c.d.a_2 {



    public d_2(int command, boolean offline) {
        super(command, offline);

    }

}
