/*
 * Stand-in for the NetEase IM SDK's call record lookup (com.netease.nimlib.avchat.d_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

/**
 * Finds call records.
 */
public final class d_2 {

    private d_2() {
    }

    /** The record of the chat id, or null. */
    public static j_2 a(long chatId) {
        return e_2.records.get(chatId);
    }
}
