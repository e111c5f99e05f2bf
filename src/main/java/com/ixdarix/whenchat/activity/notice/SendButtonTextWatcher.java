/*
 * Shows or hides the send button as the input text changes. Text made only of whitespace counts as
 * empty: a visible button then plays the dismiss animation, and SendButtonAnimationListener hides
 * it when the animation ends. Any non-blank text makes a hidden button visible again with the show
 * animation.
 */
package com.ixdarix.whenchat.activity.notice;

import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.SimpleTextWatcher;

class SendButtonTextWatcher extends SimpleTextWatcher
{

    final NoticePersonActivity activity;

    SendButtonTextWatcher(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable.toString().trim().length() == 0)
        {
            // 0 is View.VISIBLE; a button that is already hidden is left alone, so further
            // deletions do not restart the animation.
            if (activity.sendView.getVisibility() == 0)
            {
                Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.notice_person_send_btn_dismiss_anim);
                animation.setAnimationListener(new SendButtonAnimationListener(this));
                activity.sendView.startAnimation(animation);
                return;
            }
        } else
        if (activity.sendView.getVisibility() != 0)
        {
            activity.sendView.setVisibility(View.VISIBLE);
            activity.sendView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.notice_person_send_btn_show_anim));
            return;
        }
    }
}
