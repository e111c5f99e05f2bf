/*
 * Ends voice input by changing the saved touch-down copy to ACTION_UP and passing it to the
 * translate touch listener. touchEvent and translateTouchListener must both be set before this
 * runs.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.MotionEvent;

class TouchReplayRunnable implements Runnable {

    final VideoAcquireFragment owner;

    TouchReplayRunnable(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.touchEvent.setAction(MotionEvent.ACTION_UP);
        owner.translateTouchListener.onTouch(owner.translateButton, owner.touchEvent);
    }
}
