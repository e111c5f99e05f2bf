/*
 * Stand-in for the NetEase IM SDK's retry policy (com.netease.nimlib.c.f.a_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.c.f;

/**
 * How often a request is sent again when it fails.
 */
public class a_2 {

    /** The usual policy: sent once more. */
    public static final a_2 d = new a_2(1);

    final int retries;

    public a_2(int retries) {
        this.retries = retries;
    }
}
