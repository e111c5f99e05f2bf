/*
 * Stand-in for the NetEase RTC engine's device information (com.netease.nrtc.utility.SystemInfo),
 * which is not available.
 */
package com.netease.nrtc.utility;

/**
 * What the engine knows of the device.
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    /**
     * The device's class by its processor cores: 1 for one core, 2 for two, 3 for up to four,
     * 0 (no limit) for more.
     */
    public static int getDeviceLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores <= 1) {
            return 1;
        } else if (cores == 2) {
            return 2;
        } else if (cores <= 4) {
            return 3;
        }
        return 0;
    }
}
