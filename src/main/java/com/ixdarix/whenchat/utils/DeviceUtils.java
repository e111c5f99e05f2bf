/*
 * Each method reads one fact from Android services or Build constants and replaces a missing value
 * with a fixed fallback: "", 0, "NONE" or an id derived from the build. Only requestDeviceId works
 * asynchronously, through its callback.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device facts sent with requests.
 */
public class DeviceUtils {

    /** Called with the device id, or null when there is none, on a background thread. */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    /** 1 simplified Chinese, 2 traditional Chinese, 3 any other language. */
    public static int getLanguageType(Context context) {
        // Configuration.locale is the configuration's primary locale.
        Locale locale = context.getResources().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return 3;
        }
        String country = locale.getCountry();
        // Examples: zh_CN and zh_SG give 1; zh_TW, zh_HK or a plain zh with no country give 2;
        // en_US gives 3.
        return "CN".equals(country) || "SG".equals(country) ? 1 : 2;
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns versionName, or "" when the package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's version code, or 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The mobile network operator's name, or "" when there is none. */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager and a null operator name both end as "".
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** An id made from the device's build facts, the same on each start. */
    public static String getDeviceUuid() {
        // The values are joined without separators. The id depends only on these build values, so
        // it stays the same across restarts and reinstalls.
        String facts = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes makes a name-based (type 3, MD5) UUID, so the same input always gives
        // the same id. getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(facts.getBytes()).toString();
    }

    /** "WIFI", "MOBILE", another network's type name, or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, a network that isn't connected, or a missing type name all give
        // "NONE".
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "NONE";
        }
        // Locale.US keeps upper-casing free of locale rules, so "mobile" becomes "MOBILE" whatever
        // the device language.
        return info.getTypeName().toUpperCase(Locale.US);
    }

    /** Reads the device's id off the calling thread; falls back to getDeviceUuid. */
    public static void requestDeviceId(final Context context, final DeviceIdCallback callback) {
        // Starts a new thread on each call. The callback runs on that thread, so callers must post
        // any UI work themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // If StringUtils.isEmpty rejects ANDROID_ID, the id falls back to the
                // build-derived one.
                callback.onDeviceId(StringUtils.isEmpty(id) ? getDeviceUuid() : id);
            }
        }).start();
    }
}
