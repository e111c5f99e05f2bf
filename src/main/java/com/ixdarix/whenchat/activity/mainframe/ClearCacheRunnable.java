/*
 * Wrapping FileUtils.clearCache in a Runnable lets the clearing be posted or handed to a thread.
 * The caller chooses which thread runs it.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.utils.FileUtils;

/**
 * Runnable that clears the file cache for the activity's context.
 */
class ClearCacheRunnable implements Runnable {

    final MainFrameActivity activity;

    ClearCacheRunnable(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.clearCache(this.activity.context);
    }
}
