/*
 * Runnable that runs the activity's reveal animation on the given layout, which lets the reveal be
 * posted to run later.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.widget.FrameLayout;

class ShowLayoutTask implements Runnable {

    final VideoConsumeActivity activity;
    final FrameLayout layout;

    ShowLayoutTask(VideoConsumeActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        activity.revealAnimation(layout);
    }

}
