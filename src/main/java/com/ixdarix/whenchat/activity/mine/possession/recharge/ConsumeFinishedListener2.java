/*
 * Logs the outcome of consuming a Google purchase for RechargePayActivity and changes no state. A
 * failure is passed to logGoogleWalletError with tips turned off, so the user sees no message.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google消耗操作结果监听.
 */
class ConsumeFinishedListener2 implements IabHelper.OnConsumeFinishedListener {

    final RechargePayActivity activity;

    ConsumeFinishedListener2(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        AppLogger.info("Consumption finished. Purchase: " + purchase + ", result: " + result);

        // With a null helper the listener stops here, before either result branch is logged.
        if (activity.iabHelper == null) return;

        if (result.isSuccess()) {
            AppLogger.info("Consumption successful. Provisioning.");

        } else {
            activity.logGoogleWalletError(false, "Error while consuming: " + result);
        }
        AppLogger.info("End consumption flow.");
    }

}
