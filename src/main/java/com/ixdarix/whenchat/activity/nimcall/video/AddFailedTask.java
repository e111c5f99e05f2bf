/*
 * Runnable that shows a toast telling the user to try adding the friend again, then passes 2 to
 * the fragment's animateAddFriend.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

class AddFailedTask implements Runnable {

    final VideoConsumeFragment owner;

    AddFailedTask(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.getActivity(), R.string.wc_add_failed_try_again);
        owner.animateAddFriend(2);
    }
}
