/*
 * Applies each animated float as both the X and Y scale of the given view, so the view scales
 * uniformly about its pivot. For example, 1.1 draws it 10% larger.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final PickBigImageActivity activity;

    ScaleAnimatorListener(PickBigImageActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.view.setScaleX(value);
        this.view.setScaleY(value);
    }
}
