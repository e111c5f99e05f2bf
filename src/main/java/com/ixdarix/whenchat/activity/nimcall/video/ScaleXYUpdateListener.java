/*
 * Animator update listener that scales the add-friend button evenly on both axes. The animator
 * must produce Float values, or the cast fails.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;

class ScaleXYUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoConsumeFragment owner;

    ScaleXYUpdateListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        owner.addFriendButton.setScaleX(value);
        owner.addFriendButton.setScaleY(value);
    }

}
