/*
 * Simulates lifting the finger: rewrites the stored down event in place as ACTION_UP and feeds it
 * to the fragment's touchListener with the translate button as the view.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.MotionEvent;

class TouchReleaseRunnable implements Runnable {

    private final AcquireFragment activity;

    TouchReleaseRunnable(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lastMotionEvent.setAction(MotionEvent.ACTION_UP);
        activity.touchListener.onTouch(activity.translateButton, activity.lastMotionEvent);
    }
}
