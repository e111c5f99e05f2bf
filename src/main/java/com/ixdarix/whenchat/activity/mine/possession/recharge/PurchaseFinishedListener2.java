/*
 * Handles the end of a Google purchase. A failed purchase, or one that isCurrentPurchase rejects,
 * is logged with tips shown to the user. A purchase whose SKU matches the current order's product
 * is consumed through the activity's consume listener.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google购买操作结果监听.
 */
class PurchaseFinishedListener2 implements IabHelper.OnIabPurchaseFinishedListener {

    final RechargePayActivity activity;

    PurchaseFinishedListener2(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        AppLogger.info("Purchase finished: " + result + ", purchase: " + purchase);

        // With a null helper, handling ends before any check or log.
        if (activity.iabHelper == null) return;

        if (result.isFailure()) {
            activity.logGoogleWalletError(true, "Error purchasing: " + result);
            return;
        }
        // Checked before consuming, so a purchase that fails this check is never consumed.
        if (!activity.isCurrentPurchase(purchase)) {
            activity.logGoogleWalletError(true, "Error purchasing. Authenticity verification failed.");
            return;
        }
        AppLogger.info("Purchase successful.");

        // A purchase for any other SKU is left unconsumed, and nothing is logged for it.
        if (purchase.getSku().equals(activity.chargeOrder.getProductId())) {
            // Consume the purchased item.
            try {
                activity.iabHelper.consumeAsync(purchase, activity.consumeListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                activity.logGoogleWalletError(true, "Error consuming. Another async operation in progress.");
            }
        }
    }
}
