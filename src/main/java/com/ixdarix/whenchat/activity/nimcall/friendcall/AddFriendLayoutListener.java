/*
 * Drives the add-friend button's width from a ValueAnimator: each frame writes the animated value
 * into the supplied LayoutParams and requests a layout.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * 动画监听
 **/
class AddFriendLayoutListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * 目标控件尺寸配置参数
     **/
    private final ViewGroup.LayoutParams params;

    /**
     * Construction
     */
    AddFriendLayoutListener(AcquireFragment fragment, ViewGroup.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, for example one built with ofInt; a float
        // animator makes this cast throw.
        int value = (Integer) animator.getAnimatedValue();
        this.params.width = value;
        this.fragment.addFriendButton.requestLayout();
    }

}
