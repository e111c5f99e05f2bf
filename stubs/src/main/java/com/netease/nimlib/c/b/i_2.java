/*
 * Stand-in for the NetEase IM SDK's answer handler base (com.netease.nimlib.c.b.i_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.b;

/**
 * Handles the answers of one service.
 */
public abstract class i_2 {

    public abstract void a(com.netease.nimlib.c.d.a_2 packet);

    /** Completes the answered request's callback with the code and the data. */
    protected final void a(com.netease.nimlib.c.d.a_2 packet, Object data) {
        com.netease.nimlib.c.c.a_2 request = packet.getRequest();
        if (request != null && request.i() instanceof com.netease.nimlib.i.j_2) {
            ((com.netease.nimlib.i.j_2) request.i()).a(packet.r()).b(data).b();
        }
    }

    /** The request the packet answers. */
    protected final com.netease.nimlib.c.c.a_2 b(com.netease.nimlib.c.d.a_2 packet) {
        return packet.getRequest();
    }
}
