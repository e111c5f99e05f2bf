/*
 * Stand-in for the NetEase IM SDK's channel information store (com.netease.nimlib.avchat.i_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel uids of the accounts in calls.
 */
public final class i_2 {

    static final Map<String, Long> uids = new ConcurrentHashMap<>();

    private i_2() {
    }

    /** Keeps the account's uid in the channel of the chat. */
    public static void a(String channel, long chatId, String account, long uid) {
        uids.put(channel + "/" + account, uid);
    }
}
