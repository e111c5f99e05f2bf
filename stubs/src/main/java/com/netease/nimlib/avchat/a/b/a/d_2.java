/*
 * Stand-in for the NetEase IM SDK's call refusal request (com.netease.nimlib.avchat.a.b.a.d_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.b.a;

/**
 * Refuses (or leaves) the call of the chat id.
 */
public class d_2 extends com.netease.nimlib.c.c.a_2 {

    final long chatId;

    public d_2(long chatId) {
        this.chatId = chatId;
    }
}
