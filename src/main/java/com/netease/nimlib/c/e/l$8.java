/*
 * Handles a reply for one stored account: when resp.n() holds, p.c_2.a is called with the account
 * and false, true, and the callback then gets the code and b().
 */
package com.netease.nimlib.c.e;

final class l$8 extends com.netease.nimlib.c.f.b_2 {
    final l_2 c;
    final String a;
    final com.netease.nimlib.i.j_2 b;

    l$8(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, String val$account, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.c = owner;
        this.a = val$account;
        this.b = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        // For code 804, the value 200 is set through resp.j().b before n() is checked.
        if (resp.r() == 804) {
            resp.j().b((short) 200);
        }
        if (resp.n()) {
            com.netease.nimlib.p.c_2.a(this.a, false, true);
        }
        this.b.a(resp.r()).b();
    }
}
