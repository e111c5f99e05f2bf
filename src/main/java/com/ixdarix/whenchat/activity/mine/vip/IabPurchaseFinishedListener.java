package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.b_2;
import com.googlebilling.util.i_2;
import com.googlebilling.util.k_2;
import com.ixdarix.whenchat.utils.AppLogger;

class IabPurchaseFinishedListener implements b_2.d_2 {
    
    final VIPRechargePayActivity activity;
    
    IabPurchaseFinishedListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(i_2 result, k_2 purchase) {
        AppLogger.info("Purchase finished: " + result + ", purchase: " + purchase);
        
        // if we were disposed of in the meantime, quit.
        if (activity.iabHelper == null) return;
        
        // When d() is true the result is handled as a failure and nothing is consumed.
        if (result.d()) {
            activity.logBillingError(true, "Error purchasing: " + result);
            return;
        }
        
        // A purchase that fails the activity's own check is rejected before consumption.
        if (!activity.isOrderPurchased(purchase)) {
            activity.logBillingError(true, "Error purchasing. Authenticity verification failed.");
            return;
        }
        
        AppLogger.info("Purchase successful.");
        
        // Only the product this screen sells is consumed; any other product is left as is.
        if (purchase.d().equals(activity.productId)) {
            try {
                activity.iabHelper.a(purchase, activity.consumeListener);
            } catch (b_2.a_2 e) {
                activity.logBillingError(true, "Error consuming. Another async operation in progress.");
            }
        }
    }
    
}
