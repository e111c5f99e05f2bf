/*
 * Stand-in for the NetEase RTC engine's trace log (com.netease.nrtc.base.Trace), which is not
 * available: writes to the Android log.
 */
package com.netease.nrtc.base;

import android.util.Log;

/**
 * The engine's log, by module tag.
 */
public final class Trace {

    private Trace() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** A line of an engine object with a numeric id. */
    public static void info(String tag, long id, String message) {
        Log.i(tag, "[" + id + "] " + message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** A line of a module with a numeric trace id. */
    public static void log(String module, long traceId, String message) {
        Log.i(module, "[" + traceId + "] " + message);
    }
}
