/*
 * Applies a float ValueAnimator's current value to both scaleX and scaleY of the add-friend
 * button, so a value of 0.5 draws it at half size on both axes.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;

/**
 * 缩放动画监听
 **/
class AddFriendScaleListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AddFriendScaleListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        this.fragment.addFriendButton.setScaleX(value);
        this.fragment.addFriendButton.setScaleY(value);
    }

}
