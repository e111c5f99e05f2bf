/*
 * Thin wrappers over one SharedPreferences file opened in private mode. Every getter and setter
 * opens the file named by the static prefsName, so changing the name redirects all later reads and
 * writes. Each setter writes a single key and commits synchronously, returning whether the write
 * succeeded. Getters without a default fall back to an empty string, -1, -1L, -1F or false.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置共享文件工具集
 */
public class PreferenceUtils {

    /**
     * Shared by every call. It is public and mutable, so any code can switch the backing file at
     * runtime.
     */
    public static String prefsName = "WhenChat";

    public static void setPrefsName(String name) {

        // Affects only later calls. Values stored under the previous name stay in that file and
        // are not copied.
        prefsName = name;
    }

    public static boolean putString(Context context, String key, String value) {

        SharedPreferences setting = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns false if the write fails. It blocks, so
        // frequent use on the main thread can stall the UI.
        return editor.commit();
    }

    /**
     * Remove a key/value pair from config file
     *
     * @param context the specified context for read the pref file
     * @param key will be removed
     **/
    public static boolean removeKey(Context context, String key) {

        SharedPreferences setting = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.remove(key);
        return editor.commit();
    }


    public static String getString(Context context, String key) {

        // A missing key reads as an empty string, indistinguishable from a stored empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {

        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default; the other typed getters below behave the same way.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {

        SharedPreferences setting = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(Context context, String key) {

        // -1 doubles as the missing-key marker, so a stored -1 looks like an absent key. Pass an
        // explicit default when -1 is a valid value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {

        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {

        SharedPreferences setting = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {

        // Uses the same -1 sentinel as getInt, as a long.
        return getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, long defValue) {

        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }


    public static boolean putFloat(Context context, String key, float value) {

        SharedPreferences setting = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {

        // Uses the same -1 sentinel, as a float.
        return getFloat(context, key, -1F);
    }

    public static float getFloat(Context context, String key, float defValue) {

        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {

        // Missing keys read as false, indistinguishable from a stored false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {

        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
