package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;
import android.view.animation.Animation;

import com.ixdarix.whenchat.utils.StringUtils;

/**
 * Hides the send button once its dismiss animation finishes.
 */
class HideSendButtonListener implements Animation.AnimationListener {

    final InputTextWatcher watcher;

    HideSendButtonListener(InputTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the button's layout space. Text typed again while the
        // button faded keeps it shown.
        if (StringUtils.isBlank(watcher.owner.inputEdit.getText().toString())) {
            watcher.owner.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
