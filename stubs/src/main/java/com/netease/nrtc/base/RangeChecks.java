/*
 * Stand-in for the NetEase RTC engine's range helpers (com.netease.nrtc.base.RangeChecks), which
 * are not available.
 */
package com.netease.nrtc.base;

/**
 * Value checks.
 */
public final class RangeChecks {

    private RangeChecks() {
    }

    /** Whether the value is one of the values. */
    public static boolean contains(int[] values, int value) {
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }
}
