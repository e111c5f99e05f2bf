package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 绑定PayPal toast提示
 */
class PaypalBindToastRunnable implements Runnable {
    final WithdrawBindPaypalActivity activity;
    final int value;

    PaypalBindToastRunnable(WithdrawBindPaypalActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // The toast is shown with the bind activity's context, so that activity must have set it
        // first.
        ToastUtils.show(activity.context, value);
    }
}
