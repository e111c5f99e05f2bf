/*
 * Handles a refresh of team ack info: when resp.n() holds, the l_2 reply's data goes to
 * c.b.g.j_2.a and nothing else runs.
 */
package com.netease.nimlib.c.e;

import java.util.List;

final class l$6 extends com.netease.nimlib.c.f.b_2 {
    final l_2 b;
    final List a;

    l$6(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, List val$list) {
        super(val$req);
        this.b = owner;
        this.a = val$list;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        if (resp.n()) {
            com.netease.nimlib.c.b.g.j_2.a(((com.netease.nimlib.c.d.h.l_2) resp).a());
            return;
        }
        // Otherwise the stored list is passed to g_2.c().d and the failure code is logged.
        com.netease.nimlib.p.g_2.c().d(this.a);
        com.netease.nimlib.j.b_2.A("refresh team mag ack info failed, code=" + resp.r());
    }
}
