/*
 * Update listener for an integer width animator. Each frame writes the value into the button's
 * layout params and requests a new layout pass, so the width change shows.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Narrows the add-friend button of the dialer's call view and hides it at the target width.
 */
class FriendCallCollapseListener implements ValueAnimator.AnimatorUpdateListener {

    private final VideoConsumeFragment fragment;
    /**
     * The button's own layout params object, changed in place on every frame.
     */
    private final ViewGroup.LayoutParams params;
    private final int target;

    FriendCallCollapseListener(VideoConsumeFragment fragment, ViewGroup.LayoutParams params, int target) {
        this.fragment = fragment;
        this.params = params;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        params.width = value;
        fragment.addFriendButton.requestLayout();
        // Relies on the animator's last value equalling target exactly. For example, animating 200
        // to 0 with target 0 hides the button on the final frame. INVISIBLE keeps the button's
        // space in the layout.
        if (value == target) {
            fragment.addFriendButton.setVisibility(View.INVISIBLE);
        }
    }
}
