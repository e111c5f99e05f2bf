/*
 * Fades PickBigImageActivity's top and bottom menus together on each animation frame. When visible
 * is true the animated value is used as alpha directly, and otherwise 1 minus the value. An
 * animator running 0 to 1 therefore fades the menus in or out.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;

class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final boolean visible;
    final PickBigImageActivity activity;

    AlphaAnimatorListener(PickBigImageActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        if (this.visible) {
            activity.topMenu.setAlpha(value);
            activity.bottomMenu.setAlpha(value);
            return;
        }
        activity.topMenu.setAlpha(1.0f - value);
        activity.bottomMenu.setAlpha(1.0f - value);
    }
}
