/*
 * Shows MineActivity's close button only after the head entrance animation ends, so the button
 * stays hidden while the header slides in; start and repeat events are ignored.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;
import android.view.animation.Animation;

class MineHeadInAnimListener implements Animation.AnimationListener {

    final MineActivity activity;

    MineHeadInAnimListener(MineActivity activity) {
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
        activity.closeButton.setVisibility(View.VISIBLE);
    }

}
