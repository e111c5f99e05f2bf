/*
 * Animator update listener that applies each animated int as the add-friend button's width and
 * asks for a new layout, without hiding it at the end.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoConsumeFragment owner;
    final ViewGroup.LayoutParams params;

    WidthUpdateListener(VideoConsumeFragment fragment, ViewGroup.LayoutParams p) {
        owner = fragment;
        params = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        params.width = value;
        owner.addFriendButton.requestLayout();
    }

}
