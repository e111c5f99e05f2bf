package com.ixdarix.whenchat.activity.mine.possession;

import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * This is to show the toast with message at the message thread.
 */
class ShowToastRunnable implements Runnable {
    final ExchangeActivity activity;
    final int amount;

    ShowToastRunnable(ExchangeActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void run() {
        // The int passed in is a string resource id, despite the field's name.
        ToastUtils.show(activity.context, amount);
    }
}
