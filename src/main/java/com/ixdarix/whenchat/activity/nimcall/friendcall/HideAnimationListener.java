package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;
import android.view.animation.Animation;

import com.ixdarix.whenchat.utils.StringUtils;

/**
 * Hides the send button once its dismiss animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener {

    private final InputTextWatcher watcher;

    HideAnimationListener(InputTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the button's layout space. Text typed again while the
        // button faded keeps it shown.
        if (StringUtils.isBlank(watcher.activity.inputEditText.getText().toString())) {
            watcher.activity.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
