/*
 * Stand-in for the NetEase RTC engine's assertions (com.netease.nrtc.base.Assertions), which are
 * not available.
 */
package com.netease.nrtc.base;

/**
 * Checks of the engine's preconditions.
 */
public final class Assertions {

    private Assertions() {
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
