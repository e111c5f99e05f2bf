/*
 * Drives the head part of MineActivity's close animation: the close button is hidden as soon as
 * the animation starts, and at the end the head view is hidden and the activity is finished.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;
import android.view.animation.Animation;

class MineHeadOutAnimListener implements Animation.AnimationListener {

    final MineActivity activity;

    MineHeadOutAnimListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.headView.setVisibility(View.GONE);
        activity.finish();
    }

}
