package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.utils.FileUtils;

/**
 * Runnable that clears the file cache for the activity's context.
 */
class MainFrameUpdateRunnable implements Runnable {

    final MainFrameActivity activity;

    MainFrameUpdateRunnable(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.clearCache(this.activity.context);
    }
}
