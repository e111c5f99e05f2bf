/*
 * Stand-in for the NetEase IM SDK's read receipt store (com.netease.nimlib.o.h_2, a shrunk name of that SDK),
 * which is not available: in memory.
 */
package com.netease.nimlib.o;

import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The read receipts of team messages.
 */
public final class h_2 {

    private static final Map<String, TeamMsgAckInfo> infos = new ConcurrentHashMap<>();

    private h_2() {
    }

    /** The receipt of the message, made when unknown. */
    public static TeamMsgAckInfo e(String msgId) {
        TeamMsgAckInfo info = infos.get(msgId);
        return info != null ? info : new TeamMsgAckInfo(msgId);
    }

    /** Keeps the receipt with who has read the message. */
    public static void a(TeamMsgAckInfo info, String bitmap) {
        info.setReadBitmap(bitmap);
        infos.put(info.getMsgId(), info);
    }
}
