/*
 * Each POLL_WHAT message bumps the fragment's pollCount; at counts 0, 5, 10 and so on it first
 * fetches call orders, so about every five seconds.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.os.Handler;
import android.os.Message;

class PollingHandler extends Handler {

    final AcquireOrderFragment owner;

    PollingHandler(AcquireOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == AcquireOrderFragment.POLL_WHAT) {

            if (owner.pollCount % 5 == 0)
                owner.requestCallOrders();

            owner.pollCount++;
        }
    }
}
