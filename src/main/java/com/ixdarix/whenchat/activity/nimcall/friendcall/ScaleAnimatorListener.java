/*
 * Applies a float ValueAnimator's value to both scale axes of the AcquireFragment's translate
 * button so it grows or shrinks evenly; the animator must produce Float values or the cast throws.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final AcquireFragment activity;

    ScaleAnimatorListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        activity.translateButton.setScaleX(scale);
        activity.translateButton.setScaleY(scale);
    }
}
