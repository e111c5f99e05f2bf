/*
 * Checks a finished Google Play purchase in order. A failed result, or a purchase that the
 * activity's isOrderPurchased rejects, ends with a billing error. Otherwise, a purchase of the
 * activity's current productId is consumed asynchronously, and the activity's consume listener
 * receives the outcome.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

class IabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    
    final VIPRechargePayActivity activity;
    
    IabPurchaseFinishedListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        AppLogger.info("Purchase finished: " + result + ", purchase: " + purchase);
        
        // if we were disposed of in the meantime, quit.
        if (activity.iabHelper == null) return;
        
        if (result.isFailure()) {
            activity.logBillingError(true, "Error purchasing: " + result);
            return;
        }
        
        // isOrderPurchased is the activity's own check on the purchase; a false return stops the
        // flow before anything is consumed.
        if (!activity.isOrderPurchased(purchase)) {
            activity.logBillingError(true, "Error purchasing. Authenticity verification failed.");
            return;
        }
        
        AppLogger.info("Purchase successful.");
        
        // Purchases of any other SKU are left unconsumed. Only the product this screen sells is
        // consumed, which lets it be bought again.
        if (purchase.getSku().equals(activity.productId)) {
            try {
                activity.iabHelper.consumeAsync(purchase, activity.consumeListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                // The consume call is dropped rather than retried, so the purchase stays
                // unconsumed until a later flow consumes it.
                activity.logBillingError(true, "Error consuming. Another async operation in progress.");
            }
        }
    }
    
}
