/*
 * Stand-in for the NetEase IM SDK's read receipt answer (com.netease.nimlib.c.d.h.m_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.d.h;

import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

/**
 * The answer with one message's read receipt and who has read it.
 */
public class m_2 extends com.netease.nimlib.c.d.a_2 {

    private final TeamMsgAckInfo info;
    private final String bitmap;

    public m_2(int command, TeamMsgAckInfo info, String bitmap) {
        super(command, false);
        this.info = info;
        this.bitmap = bitmap;
    }

    public TeamMsgAckInfo a() {
        return info;
    }

    public String b() {
        return bitmap;
    }
}
