/*
 * Handles the two friend events of the notice list by setting the call's friendState to 1 and
 * animating the add-friend button with 1. The agreed flag limits the toast to the case where the
 * other side's notice arrives before this side has agreed.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * The friend events of the dialer's in-call notice list: agreeing to the other side's request,
 * or the other side agreeing to ours, makes the two friends and hides the add-friend button.
 */
class FriendNoticeActionListener implements NoticeListInCallView.ActionListener {

    private final VideoConsumeFragment fragment;
    /** Set when this side agreed, so the other side's agreement does not toast again. */
    private boolean agreed = false;

    FriendNoticeActionListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendAgreed() {
        agreed = true;
        if (fragment.dialerActivity != null) {
            fragment.dialerActivity.callInfo.friendState = 1;
        }
        fragment.animateAddFriend(1);
    }

    @Override
    public void onFriendNoticeReceived() {
        if (fragment.dialerActivity != null) {
            fragment.dialerActivity.callInfo.friendState = 1;
        }
        // After this side has agreed, the later notice only updates friendState. Before that, it
        // also toasts and animates the button.
        if (!agreed) {
            ToastUtils.show(fragment.getActivity(), R.string.wc_friend_add_success);
            fragment.animateAddFriend(1);
        }
    }
}
