/*
 * Continues Google Play billing once IabHelper setup ends. On failure it reports the problem. On
 * success it marks billing ready, registers a receiver for purchase-update broadcasts, queries
 * inventory for the activity's product and, when showError is set, goes on to request the order.
 * The broadcast listener it creates reads the same showError flag, so later inventory errors
 * follow the same choice.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.content.IntentFilter;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;

class IabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    
    final VIPRechargePayActivity activity;
    /**
     * Set by whoever creates this listener. True turns on the unsupported-wallet toast and the
     * order request at the end, and it is passed on as the error flag to logBillingError.
     */
    final boolean showError;
    
    IabSetupFinishedListener(VIPRechargePayActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }
    
    @Override
    public void onIabSetupFinished(IabResult result) {
        AppLogger.info("Setup finished.");
        
        if (!result.isSuccess()) {
            // With showError false, a failed setup shows no toast and is only passed to
            // logBillingError.
            if (showError) {
                ToastUtils.show(activity.context, R.string.wc_google_wallet_unsupported_tips);
            }
            // Oh noes, there was a problem.
            activity.logBillingError(showError, "Problem setting up in-app billing: " + result);
            return;
        }
        
        // This is set before the disposal check below, so it is already true even if that check
        // returns.
        activity.iabReady = true;
        
        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null) return;
        
        // The receiver is created only after setup succeeded. It is stored on the activity so it
        // stays reachable after this method returns.
        activity.broadcastReceiver = new IabBroadcastReceiver(new IabBroadcastListener(this));
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        activity.registerReceiver(activity.broadcastReceiver, broadcastFilter);
        
        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        AppLogger.info("Setup successful. Querying inventory.");
        try {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(activity.productId);
            // Queries a single SKU, the activity's productId. The true argument asks for item
            // details as well as ownership, and no subscription SKUs are added.
            activity.iabHelper.queryInventoryAsync(true, skuList, null, activity.inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            activity.logBillingError(showError, "Error querying inventory. Another async operation in progress.");
        }
        
        // This runs even when the inventory query threw, because that exception is caught above
        // and execution falls through to here.
        if (showError) {
            activity.requestGoogleOrder();
        }
    }
    
}
