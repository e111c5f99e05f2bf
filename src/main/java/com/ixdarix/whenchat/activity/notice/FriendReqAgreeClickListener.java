/*
 * Forwards each click straight to the in-call notice view's friend-request agreement send, and
 * keeps no state of its own.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

/**
 * The refresh tap sends the friend request agreement.
 */
class FriendReqAgreeClickListener implements View.OnClickListener {
    final NoticeListInCallView view;

    FriendReqAgreeClickListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.sendFriendRequestAgree();
    }
}
