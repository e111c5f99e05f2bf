/*
 * Reacts to a purchases-updated broadcast by starting a new asynchronous inventory query through
 * the activity's billing helper. It reaches that activity through the setup listener that created
 * it. Results go to the activity's purchase listener. An error from a busy helper is reported
 * using the setup listener's error-tips flag.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google结算广播监听.
 */
class BillingBroadcastListener2 implements IabBroadcastReceiver.IabBroadcastListener {

    final BillingSetupListener2 setupListener;

    BillingBroadcastListener2(BillingSetupListener2 setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void receivedBroadcast() {
        AppLogger.info("Received broadcast notification. Querying inventory.");
        try {
            setupListener.activity.iabHelper.queryInventoryAsync(setupListener.activity.purchaseListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            setupListener.activity.logGoogleWalletError(setupListener.showErrorTips, "Error querying inventory. Another async operation in progress.");
        }
    }

}
