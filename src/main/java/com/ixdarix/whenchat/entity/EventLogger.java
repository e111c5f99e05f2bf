/*
 * Static event-logging hook taking a context, a code and extra text; its body is empty.
 */
package com.ixdarix.whenchat.entity;

import android.content.Context;

public class EventLogger {

    public static void logEvent(Context context, String eventCode, String extra) {
    }

}
