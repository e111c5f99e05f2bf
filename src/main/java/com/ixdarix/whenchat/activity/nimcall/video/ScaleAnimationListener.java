package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;

/**
 * Applies each animated value to both scale axes of the translate button, so it grows and shrinks
 * evenly. The animator must produce Float values, or the cast fails.
 */
class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoAcquireFragment owner;

    ScaleAnimationListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        owner.translateButton.setScaleX(value);
        owner.translateButton.setScaleY(value);
    }
}
