/*
 * When a purchases-updated broadcast arrives, queries the Google billing inventory again through
 * the fragment's iabHelper and reports to the fragment's setupFinishedListener. If another async
 * billing call is still running, the query is skipped and only handed to logIabError with the
 * setup listener's showErrors flag.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * 订单信息的变化（观察者模式）
 */
class BillingBroadcastListener implements IabBroadcastReceiver.IabBroadcastListener {
    final BillingSetupListener parent;

    BillingBroadcastListener(BillingSetupListener parent) {
        this.parent = parent;
    }

    @Override
    public void receivedBroadcast() {
        AppLogger.info("Received broadcast notification. Querying inventory.");
        try {
            parent.fragment.iabHelper.queryInventoryAsync(parent.fragment.setupFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            parent.fragment.logIabError(parent.showErrors, "Error querying inventory. Another async operation in progress.");
        }
    }
}
