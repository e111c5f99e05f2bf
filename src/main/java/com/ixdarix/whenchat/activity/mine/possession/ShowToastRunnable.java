package com.ixdarix.whenchat.activity.mine.possession;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * This is to show the toast with message at the message thread.
 */
class ShowToastRunnable implements Runnable {
    final ExchangeActivity activity;
    final int messageRes;

    ShowToastRunnable(ExchangeActivity activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // The int passed in is a string resource id.
        ToastUtils.show(activity.context, messageRes);
    }
}
