/*
 * Integer width animator listener. Each frame copies the value into the button's layout params and
 * requests layout. Unlike the collapse listener, it changes no visibility.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Widens the add-friend button of the dialer's call view back to its size.
 */
class FriendCallExpandListener implements ValueAnimator.AnimatorUpdateListener {

    private final VideoConsumeFragment fragment;
    private final ViewGroup.LayoutParams params;

    FriendCallExpandListener(VideoConsumeFragment fragment, ViewGroup.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        params.width = (Integer) animator.getAnimatedValue();
        fragment.addFriendButton.requestLayout();
    }
}
