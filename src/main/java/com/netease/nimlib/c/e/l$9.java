/*
 * Built with an error resolver passed to the super constructor; on reply it fetches the team by id
 * with p.b_2.b only when resp.n() holds, and hands the code and that team to l_2.completeWithTeam.
 */
package com.netease.nimlib.c.e;

final class l$9 extends com.netease.nimlib.c.f.b_2 {
    final l_2 c;
    final String a;
    final com.netease.nimlib.i.j_2 b;

    l$9(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, com.netease.nimlib.c.f.a_2 val$errorResolver, String val$teamId, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req, val$errorResolver);
        this.c = owner;
        this.a = val$teamId;
        this.b = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        // team stays null otherwise, so completeWithTeam receives null for any other reply.
        com.netease.nimlib.p.d_2 team = null;
        if (resp.n()) {
            team = com.netease.nimlib.p.b_2.b(this.a);
        }
        l_2.completeWithTeam(this.b, resp.r(), team);
    }
}
