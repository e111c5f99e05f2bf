/*
 * Gives rows of the chatted-person list a bounce when pressed, loading the animation through the
 * adapter's context.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

/**
 * Plays a bounce animation on press-down.
 */
class ChattedPersonBounceTouchListener implements View.OnTouchListener {
    /**
     * Used only for its context, which loads the animation.
     */
    private final ChattedPersonActivity.ChattedPersonAdapter adapterHost;

    ChattedPersonBounceTouchListener(ChattedPersonActivity.ChattedPersonAdapter adapterHost) {
        this.adapterHost = adapterHost;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The animation is loaded again on every press, and each new start replaces any bounce
            // still running on the view.
            Animation animation = AnimationUtils.loadAnimation(adapterHost.context, R.anim.btn_bounce_anim);
            v.startAnimation(animation);
        }
        // Returns false so the event continues to the view and normal click handling still runs.
        return false;
    }
}
