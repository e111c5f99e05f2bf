/*
 * Listens to the animation of MainFrameActivity's online tip. When the animation ends, it hides
 * onlineTipsView and asks the activity for the next pending tip.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;
import android.view.animation.Animation;

/** 动画结束后隐藏提示并显示下一个上线通知 */
class HideAfterAnimationListener implements Animation.AnimationListener {
    final MainFrameActivity activity;

    HideAfterAnimationListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.onlineTipsView.setVisibility(View.GONE);
        // The view is hidden before this call, so the next tip starts from a hidden view.
        activity.showNextOnlineTip();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
