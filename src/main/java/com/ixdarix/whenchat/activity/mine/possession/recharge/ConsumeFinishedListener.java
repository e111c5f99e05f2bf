/*
 * Receives the end of an in-app purchase consumption started by InventoryListener or
 * PurchaseFinishedListener and only logs the outcome; failures go through the fragment's
 * logIabError. No diamonds are granted here.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

    final RechargePayFragment fragment;

    ConsumeFinishedListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        AppLogger.debug("Consumption finished. Purchase: " + purchase + ", result: " + result);

        //If we were disposed of in the meantime, quit.
        if (fragment.iabHelper == null) return;

        if (result.isSuccess()) {
            AppLogger.debug("Consumption successful. Provisioning.");
        } else {
            // logIabError only writes a debug line, so a failed consumption is never shown to the
            // user.
            fragment.logIabError(false, "Error while consuming: " + result);
        }
        AppLogger.debug("End consumption flow.");
    }
}
