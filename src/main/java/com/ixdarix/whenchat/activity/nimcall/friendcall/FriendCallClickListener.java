/*
 * Click handler that delegates to the current callSession's onMoreClick; callSession must already
 * be set by the time the view is clicked.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

class FriendCallClickListener implements View.OnClickListener {

    private final AcquireFragment activity;

    FriendCallClickListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callSession.onMoreClick();
    }
}
