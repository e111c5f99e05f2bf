/*
 * Detects one specific device model. The check runs once at class load, and manufacturer, model
 * and board must all match.
 */
package com.netease.nrtc.video.b.a;

import android.os.Build;

/**
 * 部分设备问题
 */
public final class DeviceQuirks
{
    private static boolean isZhaoxin = "ZHAOXIN".equals(Build.MANUFACTURER) && "zx2000".equals(Build.MODEL) && "zx2000".equals(Build.BOARD);

    public static boolean isZhaoxinDevice() {
        return isZhaoxin;
    }
}
