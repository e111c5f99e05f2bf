/*
 * Stand-in for the NetEase IM SDK's answer packet (com.netease.nimlib.c.d.a_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.d;

/**
 * An answer of the IM server: its command, its code in the header (200 success) and the request
 * it answers.
 */
public class a_2 {

    /**
     * The header of an answer.
     */
    public static class Header {
        short code = 200;

        /** Sets the code. */
        public void b(short code) {
            this.code = code;
        }
    }

    private final Header header = new Header();
    private final int command;
    private final boolean offline;
    private com.netease.nimlib.c.c.a_2 request;

    public a_2(int command, boolean offline) {
        this.command = command;
        this.offline = offline;
    }

    public Header j() {
        return header;
    }

    /** The code. */
    public int r() {
        return header.code;
    }

    /** Whether the code is success. */
    public boolean n() {
        return header.code == 200;
    }

    /** Whether it was kept for this device while it was offline. */
    public boolean o() {
        return offline;
    }

    /** The command. */
    public int q() {
        return command;
    }

    public com.netease.nimlib.c.c.a_2 getRequest() {
        return request;
    }

    public void setRequest(com.netease.nimlib.c.c.a_2 request) {
        this.request = request;
    }
}
