package com.ixdarix.whenchat.activity.notice;

import android.view.View;
import android.view.animation.Animation;

import com.ixdarix.whenchat.utils.StringUtils;

/**
 * Hides the send button once its fade-out ends.
 */
class SendButtonAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final SendButtonTextWatcher watcher;

    SendButtonAnimationListener(SendButtonTextWatcher sendButtonTextWatcher)
    {
        watcher = sendButtonTextWatcher;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // INVISIBLE (4) rather than GONE keeps the button's space, so the input field does not
        // resize. Text typed again while the button faded keeps it shown.
        if (StringUtils.isBlank(watcher.activity.inputView.getText().toString()))
        {
            watcher.activity.sendView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
