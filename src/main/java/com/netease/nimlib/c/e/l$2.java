/*
 * Handles the reply for a message: when resp.n() holds, the message is stored with p.c_2.a, and
 * the code is then reported through the j_2 from h.i().
 */
package com.netease.nimlib.c.e;

final class l$2 extends com.netease.nimlib.c.f.b_2 {
    final l_2 c;
    final boolean a;
    final com.netease.nimlib.m.d.b.c_2 b;

    l$2(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, boolean val$insert, com.netease.nimlib.m.d.b.c_2 val$message) {
        super(val$req);
        this.c = owner;
        this.a = val$insert;
        this.b = val$message;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        if (resp.n()) {
            // When the insert flag is set, the message first gets a(3, c_2.k()) before it is
            // stored.
            if (this.a) {
                this.b.a(3, com.netease.nimlib.c_2.k());
            }
            com.netease.nimlib.p.c_2.a(this.b);
        }
        ((com.netease.nimlib.i.j_2) h.i()).a(resp.r()).b();
    }
}
