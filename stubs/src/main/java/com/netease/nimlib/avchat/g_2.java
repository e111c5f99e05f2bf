/*
 * Stand-in for the NetEase IM SDK's call channel (com.netease.nimlib.avchat.g_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

/**
 * The channel a call was set up in.
 */
public class g_2 {

    final String channel;

    public g_2(String channel) {
        this.channel = channel;
    }
}
