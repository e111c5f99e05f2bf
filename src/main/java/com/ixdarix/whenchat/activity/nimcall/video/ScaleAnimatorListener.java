/*
 * Applies each animated value as both the X and Y scale of the add-friend button, so it resizes
 * uniformly. The animator must produce Float values or the cast throws.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.ValueAnimator;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoAcquireFragment owner;

    ScaleAnimatorListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleFactor = (Float) animation.getAnimatedValue();
        owner.addFriendButton.setScaleX(scaleFactor);
        owner.addFriendButton.setScaleY(scaleFactor);
    }
}
