package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google结算广播监听.
 */
class BillingBroadcastListener2 implements com.googlebilling.util.IabBroadcastReceiver.a_2 {

    final BillingSetupListener2 setupListener;

    BillingBroadcastListener2(BillingSetupListener2 setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void a() {
        AppLogger.info("Received broadcast notification. Querying inventory.");
        try {
            // Each purchase-update broadcast queries the inventory again with the same purchase
            // listener.
            setupListener.activity.iabHelper.a(setupListener.activity.purchaseListener);
        } catch (com.googlebilling.util.b_2.a_2 e) {
            setupListener.activity.logGoogleWalletError(setupListener.showErrorTips, "Error querying inventory. Another async operation in progress.");
        }
    }

}
