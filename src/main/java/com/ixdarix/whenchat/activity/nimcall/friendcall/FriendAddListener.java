package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * Reacts to the in-call friend notice being accepted or the friend being added.
 */
class FriendAddListener implements NoticeListInCallView.ActionListener {

    private final AcquireFragment activity;

    FriendAddListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendAgreed() {
        // Set first so that a later onFriendNoticeReceived does not toast or animate the button a
        // second time.
        activity.friendRequestAccepted = true;

        // The session or its call info may be absent, so friendState is only written when both
        // exist.
        if (activity.callSession != null && activity.callSession.callInfo != null) {
            activity.callSession.callInfo.friendState = 1;
        }

        activity.animateAddFriendButton(1);
    }

    @Override
    public void onFriendNoticeReceived() {
        if (activity.callSession != null && activity.callSession.callInfo != null) {
            activity.callSession.callInfo.friendState = 1;
        }

        // Only the first of accept or add toasts and animates the button.
        if (!activity.friendRequestAccepted) {
            ToastUtils.show(activity.getActivity(), R.string.wc_friend_add_success);
            activity.animateAddFriendButton(1);
        }
    }
}
