/*
 * Finishes Google billing setup for the pay activity. On failure it can show a toast and it logs
 * the result. On success it marks setup as done, registers a receiver for purchase-update
 * broadcasts and queries SKU details for the current order's product. The showErrorTips flag
 * decides whether errors reach the user and whether a wallet order is requested right after setup.
 * This lets the same listener serve a silent setup and a setup started by the user.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.content.IntentFilter;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Google结算助手启动监听.
 */
class BillingSetupListener2 implements IabHelper.OnIabSetupFinishedListener {

    final RechargePayActivity activity;
    /**
     * Passed to every error log call, and also read by BillingBroadcastListener2, so this choice
     * also governs later broadcast errors.
     */
    final boolean showErrorTips;

    BillingSetupListener2(RechargePayActivity context, boolean showErrorTips) {
        this.activity = context;
        this.showErrorTips = showErrorTips;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        AppLogger.info("Setup finished.");
        if (!result.isSuccess()) {
            if (showErrorTips) {
                ToastUtils.show(activity.context, R.string.wc_google_wallet_unsupported_tips);
            }
            activity.logGoogleWalletError(showErrorTips, "Problem setting up in-app billing: " + result);

        } else {
            // Set before the helper null check, so the flag can be true even when no receiver was
            // registered and no query was sent.
            activity.isGoogleSetupFinished = true;
            // The receiver and the inventory query need iabHelper; isGoogleSetupFinished is still set
            // without it.
            if (activity.iabHelper != null) {

                // Register for broadcast messages about updated purchases.
                activity.broadcastReceiver = new IabBroadcastReceiver(new BillingBroadcastListener2(this));
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver stays registered on the activity; code that unregisters it must use
                // activity.broadcastReceiver.
                activity.registerReceiver(activity.broadcastReceiver, broadcastFilter);

                // Query the inventory.
                AppLogger.info("Setup successful. Querying inventory.");
                try {
                    ArrayList<String> skus = new ArrayList<>();
                    skus.add(activity.chargeOrder.getProductId());
                    // Queries details for a one-item list holding only the current order's
                    // product; the results arrive in the activity's purchase listener.
                    activity.iabHelper.queryInventoryAsync(true, skus, null, activity.purchaseListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    activity.logGoogleWalletError(showErrorTips, "Error querying inventory. Another async operation in progress.");
                }
                // Reached even when the query threw, because the catch only logs.
                if (showErrorTips) {
                    activity.requestGoogleWalletOrder();
                }
            }
        }
    }
}
