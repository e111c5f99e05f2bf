/*
 * Animates the add-friend button's width by writing each Integer animated value into the given
 * layout params and requesting a layout pass.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class WidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoAcquireFragment owner;
    final ViewGroup.LayoutParams params;
    final int targetWidth;

    WidthAnimatorListener(VideoAcquireFragment owner, ViewGroup.LayoutParams params, int targetWidth) {
        this.owner = owner;
        this.params = params;
        this.targetWidth = targetWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int newWidth = (Integer) valueAnimator.getAnimatedValue();
        params.width = newWidth;
        owner.addFriendButton.requestLayout();
        // Exact equality is required, so the button hides only on a frame whose value hits
        // targetWidth, keeping its space. For example, an animation from 200 to 0 with target 0
        // hides it when 0 arrives.
        if (newWidth == targetWidth) owner.addFriendButton.setVisibility(View.INVISIBLE);
    }
}
