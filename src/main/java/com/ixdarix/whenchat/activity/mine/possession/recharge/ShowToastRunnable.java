/*
 * Wraps a toast of one string resource, shown on the pay activity's context, in a Runnable. This
 * lets the toast be handed to anything that runs Runnables.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 显示吐司对话框线程.
 */
class ShowToastRunnable implements Runnable {

    final RechargePayActivity activity;
    final int messageRes;

    ShowToastRunnable(RechargePayActivity context, int message) {
        this.activity = context;
        this.messageRes = message;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.context, messageRes);
    }
}
