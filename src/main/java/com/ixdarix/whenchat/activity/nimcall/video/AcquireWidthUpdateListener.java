/*
 * Animates the width of the fragment's add-friend button; params must be that button's own layout
 * params, because they are changed in place on every frame.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class AcquireWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoAcquireFragment owner;
    final ViewGroup.LayoutParams params;

    AcquireWidthUpdateListener(VideoAcquireFragment owner, ViewGroup.LayoutParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Resizes the button on each frame; requestLayout applies the new width.
        int newWidth = (Integer) valueAnimator.getAnimatedValue();
        params.width = newWidth;
        owner.addFriendButton.requestLayout();
    }
}
