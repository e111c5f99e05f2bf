/*
 * Stand-in for the NetEase IM SDK's read receipt refresher (com.netease.nimlib.p.g_2, a shrunk name of that SDK),
 * which is not available: keeps the messages whose read receipts are to be asked again.
 */
package com.netease.nimlib.p;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages whose read receipts are to be refreshed.
 */
public final class g_2 {

    private static final g_2 instance = new g_2();
    final List<Object> pending = new CopyOnWriteArrayList<>();

    private g_2() {
    }

    public static g_2 c() {
        return instance;
    }

    /** Asks again for the read receipts of the messages later. */
    public void d(List messages) {
        pending.addAll(messages);
    }
}
