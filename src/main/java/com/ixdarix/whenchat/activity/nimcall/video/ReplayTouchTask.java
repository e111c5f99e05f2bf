/*
 * Runnable that turns the saved touch-down event into an ACTION_UP and passes it to the small
 * touch listener, ending voice input as if the finger were lifted.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.MotionEvent;

class ReplayTouchTask implements Runnable {

    final VideoConsumeFragment owner;

    ReplayTouchTask(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // touchEvent must be non-null; it is the copy saved on touch-down, and its action is
        // overwritten in place.
        owner.touchEvent.setAction(MotionEvent.ACTION_UP);
        owner.smallTouchListener.onTouch(owner.translateButton, owner.touchEvent);
    }

}
