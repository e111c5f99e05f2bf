/*
 * Stand-in for the NetEase video SDK's log (com.netease.vcloud.video.AbstractLog), which is not
 * available: writes to the Android log.
 */
package com.netease.vcloud.video;

import android.util.Log;

/**
 * The video SDK's log.
 */
public final class AbstractLog {

    private AbstractLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
