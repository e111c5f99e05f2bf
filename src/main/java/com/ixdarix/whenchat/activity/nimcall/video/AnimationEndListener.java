/*
 * When an animation this listener is attached to ends, it runs the base adapter's end handling and
 * then sets the owning fragment's firstAddFriendAnim flag to true.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final VideoAcquireFragment owner;

    AnimationEndListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.firstAddFriendAnim = true;
    }
}
