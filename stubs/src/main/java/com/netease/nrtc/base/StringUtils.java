/*
 * Stand-in for the NetEase RTC engine's string helper (com.netease.nrtc.base.StringUtils), which
 * is not available.
 */
package com.netease.nrtc.base;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
