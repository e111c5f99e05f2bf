/*
 * Ends the answered friend call of an AcquireFragment when the hang-up dialog is confirmed.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

/**
 * The confirm button of the hang-up dialog of an answered friend call: hangs up.
 */
class PickerHangUpClickListener implements View.OnClickListener {

    private final AcquireFragment fragment;

    PickerHangUpClickListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no session, confirming does nothing.
        if (fragment.callSession != null) {
            fragment.callSession.hangUpCall();
        }
    }
}
