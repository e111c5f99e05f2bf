/*
 * Stand-in for the NetEase IM SDK's call service answer (com.netease.nimlib.avchat.a.c.a.e_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat.a.c.a;

/**
 * A control command of the other side.
 */
public class e_2 extends com.netease.nimlib.c.d.a_2 {

    private String account;
    private byte controlCommand;
    private long chatId;

    public e_2(int command, boolean offline, String account, byte controlCommand, long chatId) {
        super(command, offline);
        this.account = account;
        this.controlCommand = controlCommand;
        this.chatId = chatId;
    }

    public String a() {
        return account;
    }

    public byte b() {
        return controlCommand;
    }

    public long c() {
        return chatId;
    }
}
