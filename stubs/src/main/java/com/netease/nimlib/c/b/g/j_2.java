/*
 * Stand-in for the NetEase IM SDK's read receipt handler (com.netease.nimlib.c.b.g.j_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.b.g;

import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.List;

/**
 * Keeps the read receipts the server sent.
 */
public final class j_2 {

    private j_2() {
    }

    public static void a(List<TeamMsgAckInfo> infos) {
        for (TeamMsgAckInfo info : infos) {
            com.netease.nimlib.o.h_2.a(info, info.getReadBitmap());
        }
    }
}
