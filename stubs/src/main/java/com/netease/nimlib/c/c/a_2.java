/*
 * Stand-in for the NetEase IM SDK's request (com.netease.nimlib.c.c.a_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.c;

/**
 * A request to the IM server, with the callback its answer completes.
 */
public class a_2 {

    private Object callback;

    /** The callback the answer completes. */
    public Object i() {
        return callback;
    }

    public a_2 setCallback(Object callback) {
        this.callback = callback;
        return this;
    }
}
