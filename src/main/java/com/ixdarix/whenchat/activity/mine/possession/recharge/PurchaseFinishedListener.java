/*
 * Receives the result of the Play purchase flow started by launchPurchaseFlow. It stops on failure
 * and rejects a purchase whose developer payload differs from the server order number. Otherwise
 * it consumes the purchased product so it can be bought again, and the consume outcome goes to
 * ConsumeFinishedListener. The receipt upload happens separately, in the fragment's
 * onActivityResult.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    final RechargePayFragment fragment;

    PurchaseFinishedListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        AppLogger.debug("Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (fragment.iabHelper == null) return;

        if (result.isFailure()) {
            fragment.logIabError(true, "Error purchasing: " + result);
            return;
        }

        // verifyPurchase compares the payload with googlePayOrder.orderNo, which createGoogleOrder
        // set before the flow started.
        if (!fragment.verifyPurchase(purchase)) {
            fragment.logIabError(true, "Error purchasing. Authenticity verification failed.");
            return;
        }

        AppLogger.debug("Purchase successful.");

        // Only the product of the current order is consumed; a purchase of any other SKU is left
        // as it is.
        if (purchase.getSku().equals(fragment.order.getProductId())) {
            try {
                fragment.iabHelper.consumeAsync(purchase, fragment.consumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                fragment.logIabError(true, "Error consuming. Another async operation in progress.");
                return;
            }
        }
    }
}
