package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google购买操作结果监听.
 */
class PurchaseFinishedListener2 implements com.googlebilling.util.b_2.d_2 {

    final RechargePayActivity activity;

    PurchaseFinishedListener2(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void a(com.googlebilling.util.i_2 result, com.googlebilling.util.k_2 purchase) {
        AppLogger.info("Purchase finished: " + result + ", purchase: " + purchase);

        if (activity.iabHelper == null) return;

        if (result.d()) {
            activity.logGoogleWalletError(true, "Error purchasing: " + result);
            return;
        }
        // A purchase that isn't the current one is treated as an error and is not consumed.
        if (!activity.isCurrentPurchase(purchase)) {
            activity.logGoogleWalletError(true, "Error purchasing. Authenticity verification failed.");
            return;
        }
        AppLogger.info("Purchase successful.");

        // Only the current order's product is consumed; other products are ignored.
        if (purchase.d().equals(activity.chargeOrder.getProductId())) {
            // Consume the purchased item.
            try {
                activity.iabHelper.a(purchase, activity.consumeListener);
            } catch (com.googlebilling.util.b_2.a_2 e) {
                activity.logGoogleWalletError(true, "Error consuming. Another async operation in progress.");
            }
        }
    }
}
