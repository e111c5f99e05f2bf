package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;
import android.view.animation.Animation;

import com.ixdarix.whenchat.utils.StringUtils;

/**
 * Hides the send button of the dialer's call when its fade-out ends.
 */
class FriendSendHideListener implements Animation.AnimationListener {

    private final VideoConsumeFragment fragment;

    FriendSendHideListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Text typed again while the button faded keeps it shown.
        if (StringUtils.isBlank(fragment.inputText.getText().toString())) {
            fragment.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
