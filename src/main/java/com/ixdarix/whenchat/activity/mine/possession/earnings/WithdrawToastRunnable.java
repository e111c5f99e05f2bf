/*
 * Runnable that shows a toast for a fixed string resource in a WithdrawActivity's context, so the
 * message can be posted and shown later.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * toast提示
 */
class WithdrawToastRunnable implements Runnable {
    final WithdrawActivity activity;
    final int messageRes;

    WithdrawToastRunnable(WithdrawActivity activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.context, messageRes);
    }
}
