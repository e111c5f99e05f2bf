/*
 * Animator update listener that resizes the add-friend button's width on each frame and hides the
 * button once the width reaches the target.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按钮宽度动画更新监听
 */
class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoConsumeFragment owner;
    final ViewGroup.LayoutParams params;
    final int targetWidth;

    WidthAnimationListener(VideoConsumeFragment fragment, ViewGroup.LayoutParams p, int target) {
        owner = fragment;
        params = p;
        targetWidth = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        params.width = value;
        owner.addFriendButton.requestLayout();

        // The check is for exact equality; an int ValueAnimator ends on its end value. For
        // example, going from 200 to 0 with a target of 0 hides the button on the last frame.
        if (value == targetWidth) {
            // 如果目标尺寸到达，变为不可见
            owner.addFriendButton.setVisibility(View.INVISIBLE);
        }
    }

}
