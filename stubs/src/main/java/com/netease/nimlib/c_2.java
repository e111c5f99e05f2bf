/*
 * Stand-in for the NetEase IM SDK's current account (com.netease.nimlib.c_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * The account this device is logged in with.
 */
public final class c_2 {

    private c_2() {
    }

    /** The account logged in, or null. */
    public static String k() {
        return NIMClient.getService(AuthService.class).standInAccount();
    }
}
