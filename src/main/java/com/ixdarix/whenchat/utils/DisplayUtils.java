/*
 * init stores a one-time snapshot of the pixel size in static fields. The getter methods read the
 * current display metrics on each call, so they follow rotation and the fields do not.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics. screenWidth and screenHeight are set at start (MyApplication).
 */
public class DisplayUtils {

    /**
     * Both fields stay 0 until init has run.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so the result grows with larger
        // system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen height less the status bar. */
    public static int getContentHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // getIdentifier returns 0 when the framework has no such dimen, and then the full height
        // is returned. Example: 1920 px with a 72 px status bar gives 1848.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? height - context.getResources().getDimensionPixelSize(id) : height;
    }
}
