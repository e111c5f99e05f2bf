/*
 * Wraps findViewById in a generic cast for the caller.
 */
package com.ixdarix.whenchat.utils;

import android.view.View;

/**
 * View lookups without a cast at the call site.
 */
public class ViewUtils {

    /** The child of the given view with this id, typed as the caller expects. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked; a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view.findViewById(id);
    }
}
