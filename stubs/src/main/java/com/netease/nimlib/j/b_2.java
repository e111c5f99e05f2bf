/*
 * Stand-in for the NetEase IM SDK's log (com.netease.nimlib.j.b_2, a shrunk name of that SDK),
 * which is not available: writes to the Android log.
 */
package com.netease.nimlib.j;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class b_2 {

    private static final String TAG = "NIM";

    private b_2() {
    }

    /** Logs an information line of a module. */
    public static void c(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs an information line. */
    public static void A(String message) {
        Log.i(TAG, message);
    }
}
