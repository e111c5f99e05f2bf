/*
 * The overloads resolve a string resource where needed and all end in the four-argument show,
 * which builds and shows the toast.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; nothing is shown without a context or text.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        if (context != null) {
            // Checked before getString, because resolving the resource needs the context.
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text, int duration) {
        // A resource that resolves to no text is skipped here as well.
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
