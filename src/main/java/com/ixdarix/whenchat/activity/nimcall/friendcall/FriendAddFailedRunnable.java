/*
 * Run when the friend request failed. It shows a retry toast through the fragment's activity and
 * then runs the fragment's add-friend animation with argument 2.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * The dialer's friend request did not go through: asks to try again and brings the button back.
 */
class FriendAddFailedRunnable implements Runnable {

    private final VideoConsumeFragment fragment;

    FriendAddFailedRunnable(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show(fragment.getActivity(), R.string.wc_add_failed_try_again);
        fragment.animateAddFriend(2);
    }
}
