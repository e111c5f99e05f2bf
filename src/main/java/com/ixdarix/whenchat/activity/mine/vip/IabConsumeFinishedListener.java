/*
 * Receives the result of consuming a Google Play purchase and only logs it. A success is logged as
 * provisioning, and a failure goes to the activity's billing error log with the flag false.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

class IabConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    
    final VIPRechargePayActivity activity;
    
    IabConsumeFinishedListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        AppLogger.info("Consumption finished. Purchase: " + purchase + ", result: " + result);
        
        // if we were disposed of in the meantime, quit.
        if (activity.iabHelper == null) return;
        
        String message;
        // Neither branch changes any activity state; the outcome reaches only the log.
        if (result.isSuccess()) {
            message = "Consumption successful. Provisioning.";
            AppLogger.info(message);
        } else {
            message = "Error while consuming: " + result;
            // False is passed here, while the purchase listener passes true for its own errors.
            activity.logBillingError(false, message);
        }
        AppLogger.info("End consumption flow.");
    }
    
}
