/*
 * Passes each float value of the ripple animator to its RippleBackground, which stores it and
 * redraws.
 */
package com.ixdarix.whenchat.activity.nimcall.view;

import android.animation.ValueAnimator;

/**
 * Moves the rings of a {@link RippleBackground} on each animation frame.
 */
class RippleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final RippleBackground owner;

    RippleUpdateListener(RippleBackground owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the float animator that RippleBackground builds.
        owner.setProgress((Float) animation.getAnimatedValue());
    }
}
