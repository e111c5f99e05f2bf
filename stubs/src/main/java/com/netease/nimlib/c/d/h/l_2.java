/*
 * Stand-in for the NetEase IM SDK's read receipts answer (com.netease.nimlib.c.d.h.l_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.d.h;

import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.List;

/**
 * The answer with the read receipts of team messages.
 */
public class l_2 extends com.netease.nimlib.c.d.a_2 {

    private final List<TeamMsgAckInfo> infos;

    public l_2(int command, List<TeamMsgAckInfo> infos) {
        super(command, false);
        this.infos = infos;
    }

    public List<TeamMsgAckInfo> a() {
        return infos;
    }
}
