/*
 * Once the reply arrives, whatever its code, the static l_2.leaveTeam runs with the stored
 * account, team id and callback, so the callback's outcome is decided there rather than here.
 */
package com.netease.nimlib.c.e;

final class l$15 extends com.netease.nimlib.c.f.b_2 {
    final l_2 d;
    final String a;
    final String b;
    final com.netease.nimlib.i.j_2 c;

    l$15(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, String val$account, String val$teamId, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.d = owner;
        this.a = val$account;
        this.b = val$teamId;
        this.c = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        l_2.leaveTeam(this.a, this.b, this.c);
    }
}
