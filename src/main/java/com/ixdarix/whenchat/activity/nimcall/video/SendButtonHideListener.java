/*
 * Animation listener that finishes the send button's fade-out by hiding it. It goes through the
 * InputWatcher to reach the fragment.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;
import android.view.animation.Animation;

import com.ixdarix.whenchat.utils.StringUtils;

class SendButtonHideListener implements Animation.AnimationListener {

    final InputWatcher owner;

    SendButtonHideListener(InputWatcher watcher) {
        owner = watcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Text typed again while the button faded keeps it shown.
        if (StringUtils.isBlank(owner.owner.inputEdit.getText().toString())) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the input row
            // does not shift.
            owner.owner.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
