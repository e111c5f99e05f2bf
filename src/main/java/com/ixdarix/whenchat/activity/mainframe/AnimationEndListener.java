/*
 * Reacts to the end of an animation on the fragment: it hides tipsView, posts marqueeRunnable to
 * the fragment's handler and then increments marqueeIndex, all on the same fragment state.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final AcquireOrderFragment fragment;

    AnimationEndListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.tipsView.setVisibility(View.INVISIBLE);
        fragment.handler.post(fragment.marqueeRunnable);
        fragment.marqueeIndex ++ ;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
