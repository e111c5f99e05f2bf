/*
 * Stand-in for the NetEase IM SDK's call record store (com.netease.nimlib.avchat.e_2, a shrunk name of that SDK),
 * which is not available: keeps the records in memory and tells the app when a call
 * record is complete.
 */
package com.netease.nimlib.avchat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The call records.
 */
public final class e_2 {

    static final Map<Long, j_2> records = new ConcurrentHashMap<>();

    private e_2() {
    }

    /** Keeps the record. */
    public static void a(j_2 info) {
        records.put(info.chatId, info);
    }

    /** The call has ended: its record goes to the app. */
    public static void b(j_2 info) {
        com.netease.nimlib.i.a_2.a("AVChatObserver/observeCallRecord", info);
    }

    /** Keeps a record the server kept while this device was offline. */
    public static void c(j_2 info) {
        info.d();
        records.put(info.chatId, info);
    }
}
