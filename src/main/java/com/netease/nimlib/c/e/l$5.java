/*
 * Passes the reply code to the callback, then a null result only when resp.n() holds, and finally
 * b(); no local data is changed.
 */
package com.netease.nimlib.c.e;

final class l$5 extends com.netease.nimlib.c.f.b_2 {
    final l_2 b;
    final com.netease.nimlib.i.j_2 a;

    l$5(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.b = owner;
        this.a = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        this.a.a(resp.r());
        if (resp.n()) {
            this.a.a((Object) null);
        }
        this.a.b();
    }
}
