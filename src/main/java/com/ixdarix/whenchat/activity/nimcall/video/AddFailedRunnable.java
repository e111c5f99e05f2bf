/*
 * Shows a toast telling the user the friend request failed and to try again, then calls the owning
 * fragment's animateAddFriendButton with 2.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class AddFailedRunnable implements Runnable {
    final VideoAcquireFragment owner;

    AddFailedRunnable(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.getActivity(), R.string.wc_add_failed_try_again);
        owner.animateAddFriendButton(2);
    }
}
