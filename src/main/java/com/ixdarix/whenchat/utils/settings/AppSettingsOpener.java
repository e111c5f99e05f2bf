/*
 * Opens this app's page in the system settings through an intent naming its package, and tells
 * whether the platform asks for permissions at run time.
 */
package com.ixdarix.whenchat.utils.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system screen of this app's settings, where the user grants a refused permission by
 * hand.
 */
public class AppSettingsOpener {

    public static void open(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI carrying this app's own package name picks which app the settings
        // screen shows.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Whether permissions are granted at run time (Android 6 and later), so that they must be
     * asked for.
     */
    public static boolean usesRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
