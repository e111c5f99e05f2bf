/*
 * Animator listener that sets the fragment's addFriendAnimReady flag once an animation ends, so
 * other code can check that the add-friend animation has finished.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 动画结束时置位标志
class AnimationEndFlagListener extends AnimatorListenerAdapter {

    final VideoConsumeFragment owner;

    AnimationEndFlagListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.addFriendAnimReady = true;
    }

}
