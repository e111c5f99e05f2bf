/*
 * Handles a team query reply: when resp.n() holds or the code is 808, the g_2 reply's data becomes
 * a d_2 that is stored with p.c_2.a and handed to the callback's b.
 */
package com.netease.nimlib.c.e;

final class l$10 extends com.netease.nimlib.c.f.b_2 {
    final l_2 b;
    final com.netease.nimlib.i.j_2 a;

    l$10(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.b = owner;
        this.a = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        if (resp.n() || resp.r() == 808) {
            com.netease.nimlib.c.d.h.g_2 queryResp = (com.netease.nimlib.c.d.h.g_2) resp;
            com.netease.nimlib.p.d_2 teamInfo = com.netease.nimlib.p.d_2.a(queryResp.a());
            // f gets 1 when n() holds and 0 in the 808 case.
            teamInfo.f(resp.n() ? 1 : 0);
            com.netease.nimlib.p.c_2.a(teamInfo);
            this.a.b(teamInfo);
        }
        // The code and b() reach the callback in every case.
        this.a.a(resp.r()).b();
    }
}
