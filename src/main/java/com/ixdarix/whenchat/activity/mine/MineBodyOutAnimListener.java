/*
 * Ends the body part of the close animation started by MineActivity.closeWithAnimation: when the
 * slide-out finishes, the body view is hidden and the activity is finished, while
 * MineHeadOutAnimListener does the same for the head.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;
import android.view.animation.Animation;

class MineBodyOutAnimListener implements Animation.AnimationListener {

    final MineActivity activity;

    MineBodyOutAnimListener(MineActivity activity) {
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
        activity.bodyView.setVisibility(View.GONE);
        activity.finish();
    }

}
