/*
 * Click listener that calls hangUpCall, which stops the recording, hangs up, tells the server and
 * ends the call. It does nothing while dialerActivity is null.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

/**
 * The confirm button of the dialer's hang-up dialog: hangs up.
 */
class FriendCallHangUpClickListener implements View.OnClickListener {

    private final VideoConsumeFragment fragment;

    FriendCallHangUpClickListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dialerActivity != null) {
            fragment.dialerActivity.hangUpCall();
        }
    }
}
