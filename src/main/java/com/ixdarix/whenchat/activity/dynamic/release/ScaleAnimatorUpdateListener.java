/*
 * Applies each animated float as both the X and Y scale of the given view, so it grows or shrinks
 * evenly around its pivot; a value of 0.5, for example, draws it at half size in each direction.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 缩放动画监听
 */
class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final AllPhotosFragment fragment;
    final private View view;

    ScaleAnimatorUpdateListener(AllPhotosFragment fragment, View rootView) {
        this.fragment = fragment;
        this.view = rootView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        //设置该View自身X轴的缩放比例
        view.setScaleX(currentValue);
        //设置该View自身Y轴的缩放比例
        view.setScaleY(currentValue);
    }
}
