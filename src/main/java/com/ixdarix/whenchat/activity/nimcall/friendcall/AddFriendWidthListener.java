/*
 * Animates the add-friend button's width frame by frame and hides the button once the animated
 * width equals the target given at construction.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画监听
 **/
class AddFriendWidthListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * 目标控件尺寸配置参数
     **/
    private final ViewGroup.LayoutParams params;

    /**
     * 目标宽度值
     **/
    private final int target;

    /**
     * Construction
     */
    AddFriendWidthListener(AcquireFragment fragment, ViewGroup.LayoutParams params, int target) {
        this.fragment = fragment;
        this.params = params;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        this.params.width = value;
        this.fragment.addFriendButton.requestLayout();
        // The match is exact on the int frame value; a ValueAnimator's last frame delivers its end
        // value, so a target equal to that end value is reached, while a value no frame lands on
        // leaves the button visible. INVISIBLE keeps its layout space.
        if (value == target) {
            this.fragment.addFriendButton.setVisibility(View.INVISIBLE);
        }
    }

}
