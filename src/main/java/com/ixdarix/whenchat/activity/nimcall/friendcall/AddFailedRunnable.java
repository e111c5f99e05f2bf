/*
 * Runnable that reports a failed friend add back on AcquireFragment, using the fragment's host
 * activity, read when the runnable runs, as the toast context.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * Shows a retry toast and runs animateAddFriendButton with state 2.
 */
class AddFailedRunnable implements Runnable {

    private final AcquireFragment activity;

    AddFailedRunnable(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.getActivity(), R.string.wc_add_failed_try_again);
        // State 2 is passed through unchanged; its effect is decided inside
        // animateAddFriendButton.
        activity.animateAddFriendButton(2);
    }
}
