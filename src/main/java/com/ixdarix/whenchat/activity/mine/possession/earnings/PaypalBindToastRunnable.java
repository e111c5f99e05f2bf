/*
 * Runnable that shows a toast for a fixed string resource in the context of a
 * WithdrawBindPaypalActivity, so the message can be posted to run later.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 绑定PayPal toast提示
 */
class PaypalBindToastRunnable implements Runnable {
    final WithdrawBindPaypalActivity activity;
    final int messageRes;

    PaypalBindToastRunnable(WithdrawBindPaypalActivity activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.context, messageRes);
    }
}
