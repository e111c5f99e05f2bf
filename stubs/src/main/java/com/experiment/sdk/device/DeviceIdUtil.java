/*
 * Stand-in for the A/B test SDK's device id helper (com.experiment.sdk.device.DeviceIdUtil), which
 * is not available: the device's Android id.
 */
package com.experiment.sdk.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device.
 */
public class DeviceIdUtil {

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
