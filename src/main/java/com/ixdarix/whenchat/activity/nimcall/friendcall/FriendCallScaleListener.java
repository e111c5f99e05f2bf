/*
 * Float animator listener that applies the same value to both X and Y scale, so the button grows
 * and shrinks evenly around its pivot.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;

/**
 * Pulses the add-friend button of the dialer's call view.
 */
class FriendCallScaleListener implements ValueAnimator.AnimatorUpdateListener {

    private final VideoConsumeFragment fragment;

    FriendCallScaleListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float scale = (Float) animator.getAnimatedValue();
        fragment.addFriendButton.setScaleX(scale);
        fragment.addFriendButton.setScaleY(scale);
    }
}
