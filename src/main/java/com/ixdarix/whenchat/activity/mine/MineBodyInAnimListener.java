/*
 * AnimationListener for MineActivity's body animation. All three callbacks are empty, so the
 * animation's start, repeat and end leave the activity's state as it was.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.animation.Animation;

/**
 * Listens to the body's entrance animation. The head's listener shows the close button, so the
 * body's needs to do nothing.
 */
class MineBodyInAnimListener implements Animation.AnimationListener {

    final MineActivity activity;

    MineBodyInAnimListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // nothing
    }
}
