/*
 * Handles the reply to a team request that either hands the team to another account or, when the
 * dismiss flag b is set, removes it. The callback gets the code first and b() last, and local
 * changes run only when resp.n() holds. On handover, the new owner is marked Owner and the account
 * from c_2.k() is marked Normal; both are saved, passed to the callback, and the team record's c
 * is set to the new owner and stored.
 */
package com.netease.nimlib.c.e;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.ArrayList;

final class l$13 extends com.netease.nimlib.c.f.b_2 {
    final l_2 e;
    final com.netease.nimlib.i.j_2 a;
    final boolean b;
    final String c;
    final String d;

    l$13(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, com.netease.nimlib.i.j_2 val$callback, boolean val$dismiss, String val$teamId, String val$teamOwner) {
        super(val$req);
        this.e = owner;
        this.a = val$callback;
        this.b = val$dismiss;
        this.c = val$teamId;
        this.d = val$teamOwner;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        this.a.a(resp.r());
        if (resp.n()) {
            if (!this.b) {
                ArrayList<com.netease.nimlib.p.f_2> managers = new ArrayList<>();
                com.netease.nimlib.p.f_2 teamMember = com.netease.nimlib.p.b_2.a(this.c, this.d);
                teamMember.a(TeamMemberType.Owner);
                managers.add(teamMember);
                com.netease.nimlib.p.f_2 teamMember2 = com.netease.nimlib.p.b_2.a(this.c, com.netease.nimlib.c_2.k());
                teamMember2.a(TeamMemberType.Normal);
                managers.add(teamMember2);
                com.netease.nimlib.p.b_2.c(managers);
                this.a.a(managers);
                com.netease.nimlib.p.d_2 team = com.netease.nimlib.p.b_2.b(this.c);
                team.c(this.d);
                com.netease.nimlib.p.c_2.a(team);
            } else {
                // On dismiss, b_2.a(teamId) runs before the team is fetched again with b_2.b and
                // passed to i.b_2.b.
                com.netease.nimlib.p.b_2.a(this.c);
                com.netease.nimlib.i.b_2.b(com.netease.nimlib.p.b_2.b(this.c));
            }
        }
        this.a.b();
    }
}
