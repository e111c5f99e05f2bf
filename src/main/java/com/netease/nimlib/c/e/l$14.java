/*
 * Ignores the reply's contents and, once it arrives, calls the owner's b with the stored account
 * and callback, so that follow-up step runs only after this request completes.
 */
package com.netease.nimlib.c.e;

final class l$14 extends com.netease.nimlib.c.f.b_2 {
    final l_2 c;
    final String a;
    final com.netease.nimlib.i.j_2 b;

    l$14(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, String val$account, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.c = owner;
        this.a = val$account;
        this.b = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        this.c.b(this.a, this.b);
    }
}
