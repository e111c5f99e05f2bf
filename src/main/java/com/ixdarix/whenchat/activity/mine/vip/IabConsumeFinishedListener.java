package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.b_2;
import com.googlebilling.util.i_2;
import com.googlebilling.util.k_2;
import com.ixdarix.whenchat.utils.AppLogger;

class IabConsumeFinishedListener implements b_2.b_3 {
    
    final VIPRechargePayActivity activity;
    
    IabConsumeFinishedListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(k_2 purchase, i_2 result) {
        AppLogger.info("Consumption finished. Purchase: " + purchase + ", result: " + result);
        
        // if we were disposed of in the meantime, quit.
        if (activity.iabHelper == null) return;
        
        String message;
        // When c() is true the consumption is treated as successful; otherwise the error is logged
        // without showing it to the user.
        if (result.c()) {
            message = "Consumption successful. Provisioning.";
            AppLogger.info(message);
        } else {
            message = "Error while consuming: " + result;
            activity.logBillingError(false, message);
        }
        AppLogger.info("End consumption flow.");
    }
    
}
