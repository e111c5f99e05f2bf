/*
 * Stand-in for the NetEase IM SDK's link to the IM server (com.netease.nimlib.c.e_2, a shrunk name of that SDK),
 * which is not available: with no server, it keeps the requests sent; an answer reaches
 * its callback when one is delivered.
 */
package com.netease.nimlib.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The link to the IM server.
 */
public final class e_2 {

    private static final e_2 instance = new e_2();
    private final List<Object> sent = new ArrayList<>();

    private e_2() {
    }

    public static e_2 a() {
        return instance;
    }

    public synchronized void a(com.netease.nimlib.c.c.a_2 request) {
        a(request, com.netease.nimlib.c.f.a_2.d);
    }

    public synchronized void a(com.netease.nimlib.c.c.a_2 request, com.netease.nimlib.c.f.a_2 policy) {
        sent.add(request);
    }

    /** Sends the callback's request; the answer goes to the callback. */
    public synchronized void a(com.netease.nimlib.c.f.b_2 callback) {
        callback.getRequest().setCallback(callback);
        sent.add(callback.getRequest());
    }

    /** Stand-in entry: the server answers a request. */
    public void deliver(com.netease.nimlib.c.c.a_2 request, com.netease.nimlib.c.d.a_2 answer) {
        answer.setRequest(request);
        if (request.i() instanceof com.netease.nimlib.c.f.b_2) {
            ((com.netease.nimlib.c.f.b_2) request.i()).a(answer);
        }
    }

    /** Stand-in entry: the requests sent, oldest first. */
    public synchronized List<Object> sent() {
        return new ArrayList<>(sent);
    }
}
