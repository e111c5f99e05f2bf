/*
 * Sets the fragment's addFriendReady flag when an animation ends, so code checking that flag sees
 * the add-friend animation as finished; a cancelled Android animator also reaches onAnimationEnd.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画监听
 **/
class AddFriendAnimatorAdapter extends AnimatorListenerAdapter {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AddFriendAnimatorAdapter(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.addFriendReady = true;
    }

}
