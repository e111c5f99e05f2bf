/*
 * Stand-in for the NetEase IM SDK's answer callback (com.netease.nimlib.c.f.b_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.f;

/**
 * The callback of one request: told its answer.
 */
public abstract class b_2 {

    protected final com.netease.nimlib.c.c.a_2 h;
    protected final com.netease.nimlib.c.f.a_2 policy;

    public b_2(com.netease.nimlib.c.c.a_2 request) {
        this(request, com.netease.nimlib.c.f.a_2.d);
    }

    public b_2(com.netease.nimlib.c.c.a_2 request, com.netease.nimlib.c.f.a_2 policy) {
        this.h = request;
        this.policy = policy;
    }

    public abstract void a(com.netease.nimlib.c.d.a_2 answer);

    /** The request this callback waits on. */
    public com.netease.nimlib.c.c.a_2 getRequest() {
        return h;
    }
}
