/*
 * Names the priority levels for ordered broadcasts, evenly spaced from 0 to 100 in steps of 20.
 */
package com.ixdarix.whenchat.config;

/**
 * Priorities of the app's ordered broadcast receivers; a higher one hears an action first.
 */
public class BroadcastPriorities {
    public static final int levelMin = 0;
    public static final int levelMinTwenty = 20;
    public static final int levelLow = 40;
    public static final int levelMid = 60;
    public static final int levelHigh = 80;
    /**
     * NOTICE_PERMISSION equals this top level, so no named level outranks the call screen's
     * receiver.
     */
    public static final int levelMax = 100;
    /** The priority of a call screen's notice receiver. */
    public static final int NOTICE_PERMISSION = levelMax;
}
