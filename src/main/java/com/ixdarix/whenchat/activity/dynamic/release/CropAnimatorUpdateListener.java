/*
 * Copies each animated value into both targetScale and currentScale, so a drag starting after the
 * animation continues from the shown scale, and then applies it through applyZoom.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;

class CropAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CropImageActivity activity;

    CropAnimatorUpdateListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.targetScale = (float) animation.getAnimatedValue();
        activity.currentScale = activity.targetScale;
        //设置标题按钮的状态
        activity.applyZoom(activity.targetScale);
    }
}
