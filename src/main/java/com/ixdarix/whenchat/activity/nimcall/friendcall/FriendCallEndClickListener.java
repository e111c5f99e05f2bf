/*
 * Click listener that cancels the unanswered call through the dialer activity. That hangs up once
 * a chat id exists and ends the call. Nothing happens while dialerActivity is null.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

/**
 * "Stop waiting" in the dialer's give-up dialog: the unanswered call is cancelled.
 */
class FriendCallEndClickListener implements View.OnClickListener {

    private final VideoConsumeFragment fragment;

    FriendCallEndClickListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dialerActivity != null) {
            fragment.dialerActivity.cancelCall();
        }
    }
}
