/*
 * Looks up package information through the Wrappers package manager and reduces each lookup to a
 * simple value: zzx reads an integer from a package's manifest metadata, and zzz tests one bit of
 * its application flags. A package that cannot be found yields -1 or false rather than an
 * exception.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.wrappers.Wrappers;

public final class zzc {
    /**
     * Returns -1 in four cases: the package is missing, it has no application info, it has no
     * metadata bundle, or the bundle lacks the key.
     */
    public static int zzx(Context context, String str) {
        int i;
        PackageInfo packageInfo = zzy(context, str);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            Bundle bundle = packageInfo.applicationInfo.metaData;
            i = bundle == null ? -1 : bundle.getInt("com.google.android.gms.version", -1);
        } else {
            i = -1;
        }
        return i;
    }

    @Nullable
    private static PackageInfo zzy(Context context, String str) {
        try {
            // An unknown package name is caught here and becomes null, which zzx treats the same
            // as missing metadata.
            return Wrappers.packageManager(context).getPackageInfo(str, 128);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean zzz(Context context, String str) {
        "com.google.android.gms".equals(str);
        try {
            ApplicationInfo applicationInfo = Wrappers.packageManager(context).getApplicationInfo(str, 0);
            // 2097152 is 1 << 21, so the result is true only when that single bit is set in the
            // application's flags.
            if ((applicationInfo.flags & 2097152) != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
