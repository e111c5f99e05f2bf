/*
 * Handles an ack-info reply for a team message: when resp.n() holds, the TeamMsgAckInfo from the
 * m_2 reply is either updated in the table or saved through o.h_2.a with the reply's b() value,
 * depending on flag a, and the callback then gets it. Any other reply passes only the code.
 */
package com.netease.nimlib.c.e;

import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

final class l$7 extends com.netease.nimlib.c.f.b_2 {
    final l_2 c;
    final boolean a;
    final com.netease.nimlib.i.j_2 b;

    l$7(l_2 owner, com.netease.nimlib.c.c.a_2 val$req, boolean val$update, com.netease.nimlib.i.j_2 val$callback) {
        super(val$req);
        this.c = owner;
        this.a = val$update;
        this.b = val$callback;
    }

    @Override
    public final void a(com.netease.nimlib.c.d.a_2 resp) {
        if (resp.n()) {
            com.netease.nimlib.c.d.h.m_2 ackResp = (com.netease.nimlib.c.d.h.m_2) resp;
            TeamMsgAckInfo ackInfo = ackResp.a();
            if (!this.a) {
                // When a is false, the bitmap of the existing team_msg_ack row for this msgid is
                // replaced by ackResp.b() and the info is reloaded with h_2.e, so the callback
                // gets what the table now holds.
                String msgId = ackInfo.getMsgId();
                // single quotes are doubled so the values stay inside their SQL literals
                String sql = "UPDATE team_msg_ack set bitmap='" + String.valueOf(ackResp.b()).replace("'", "''")
                        + "' where msgid='" + String.valueOf(msgId).replace("'", "''") + "'";
                com.netease.nimlib.f.e_2.a().e().a(sql);
                ackInfo = com.netease.nimlib.o.h_2.e(ackInfo.getMsgId());
            } else {
                com.netease.nimlib.o.h_2.a(ackInfo, ackResp.b());
            }
            this.b.b(ackInfo).b();
            return;
        }
        this.b.a(resp.r()).b();
    }
}
