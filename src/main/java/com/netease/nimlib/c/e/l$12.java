/*
 * After a reply for a list of accounts in one team, marks each listed member as
 * TeamMemberType.Normal, saves them together and passes the list to the callback. The callback
 * receives the code first, then the members only when resp.n() holds, and b() last.
 */
package com.netease.nimlib.c.e;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.ArrayList;
import java.util.List;

final class l$12 extends com.netease.nimlib.c.f.b_2 {
    final l_2 d;
    final com.netease.nimlib.i.j_2 a;
    final List b;
    final String c;

    l$12(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, com.netease.nimlib.i.j_2 val$callback, List val$userIds, String val$teamId) {
        super(val$req);
        this.d = owner;
        this.a = val$callback;
        this.b = val$userIds;
        this.c = val$teamId;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        this.a.a(resp.r());
        if (resp.n()) {
            ArrayList<com.netease.nimlib.p.f_2> managers = new ArrayList<>();
            // Each member is looked up with b_2.a(teamId, account); the cast expects b to hold
            // only strings.
            for (String account : (List<String>) this.b) {
                com.netease.nimlib.p.f_2 teamMember = com.netease.nimlib.p.b_2.a(this.c, account);
                teamMember.a(TeamMemberType.Normal);
                managers.add(teamMember);
            }
            // All members are saved in one b_2.c call after the loop.
            com.netease.nimlib.p.b_2.c(managers);
            this.a.a(managers);
        }
        this.a.b();
    }
}
