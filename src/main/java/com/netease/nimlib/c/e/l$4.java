/*
 * Reports the reply's code to the j_2 obtained from h.i() and then calls its b(), with no other
 * handling.
 */
package com.netease.nimlib.c.e;

final class l$4 extends com.netease.nimlib.c.f.b_2 {
    final l_2 a;

    l$4(l_2 owner, com.netease.nimlib.c.c.a_2 val$req) {
        super(val$req);
        this.a = owner;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        ((com.netease.nimlib.i.j_2) h.i()).a(resp.r()).b();
    }
}
