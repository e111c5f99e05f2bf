/*
 * Ties a view's visibility to an animation's run: the target view is made visible as the animation
 * starts and set to GONE once it ends, so it takes up layout space only while animating.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;
import android.view.animation.Animation;

/**
 * description: 动画显示监听器
 */
class AnimationVisibilityListener implements Animation.AnimationListener {

    final GenderModifyDialog dialog;
    final View targetView;

    AnimationVisibilityListener(GenderModifyDialog dialog, View targetView) {
        this.dialog = dialog;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        targetView.setVisibility(View.GONE);
    }

    /**
     * Repeats change nothing, so a repeating animation keeps the view visible until its final end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
