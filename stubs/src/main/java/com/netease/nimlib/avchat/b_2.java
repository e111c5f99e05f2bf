/*
 * Stand-in for the NetEase IM SDK's call information (com.netease.nimlib.avchat.b_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

/**
 * Information the server gave about a call.
 */
public class b_2 {

    String info;

    public void a(String info) {
        this.info = info;
    }
}
