/*
 * Animator end callback. It sets canAnimateAddFriend back to true so the next add-friend animation
 * may start once the running one is done.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets the add-friend animation of the dialer's call view run again once it has ended.
 */
class FriendCallAnimEndListener extends AnimatorListenerAdapter {

    private final VideoConsumeFragment fragment;

    FriendCallAnimEndListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.canAnimateAddFriend = true;
    }
}
