/*
 * Animator update listener that scales the translate button evenly on both axes. The animator must
 * produce Float values, or the cast fails.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoConsumeFragment owner;

    ScaleUpdateListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        owner.translateButton.setScaleX(value);
        owner.translateButton.setScaleY(value);
    }

}
