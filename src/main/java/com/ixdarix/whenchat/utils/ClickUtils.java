/*
 * Uses one static timestamp shared by every caller, so taps on two different controls within the
 * window also count as a double tap.
 */
package com.ixdarix.whenchat.utils;

import android.os.SystemClock;

/**
 * Tells a quick repeated tap from a first one, so that a screen is not opened twice.
 */
public class ClickUtils {

    /** Taps closer together than this count as one double tap. */
    private static final long DOUBLE_CLICK_MILLIS = 500L;

    private static long lastClickTime;

    /** Whether this tap follows the previous one within the double-tap time; notes this tap. */
    public static synchronized boolean isDoubleClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes. For example, taps at
        // 1000, 1300 and 2000 ms give false (1000 − 0), true (300) and false (700).
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = now - lastClickTime < DOUBLE_CLICK_MILLIS;
        // The time is noted even for a double tap, so taps 400 ms apart keep returning true.
        lastClickTime = now;
        return doubleClick;
    }
}
