/*
 * Stand-in for the NetEase RTC engine's value helper (com.netease.nrtc.utility.helper.ValueHelper),
 * which is not available.
 */
package com.netease.nrtc.utility.helper;

import com.netease.nrtc.engine.events.FileSaver;

/**
 * Reads the engine's stored values.
 */
public final class ValueHelper {

    private ValueHelper() {
    }

    /** The video level stored for the engine. */
    public static int getValue(FileSaver saver) {
        return saver.getVideoLevel();
    }
}
