/*
 * Feeds each frame of a float ValueAnimator into the translate button of the VideoConsumeFragment
 * it was built with, which it holds for its whole life.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;

/**
 * 缩放动画监听
 **/
class FriendTranslateAnimListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Contruction
     */
    FriendTranslateAnimListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Applies one animated value to both axes, so the translate button scales evenly.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built from floats, such as ValueAnimator.ofFloat; an int
        // animator would throw ClassCastException on the first frame.
        float value = (Float) animator.getAnimatedValue();
        this.fragment.translateButton.setScaleX(value);
        this.fragment.translateButton.setScaleY(value);
    }

}
