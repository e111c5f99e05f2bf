/*
 * Handles the inventory query result. It stores the SKU details for the current order's product on
 * the activity and refreshes the shown price when those details exist. If an owned purchase of
 * that product is found, it starts consuming it through the activity's consume listener. Failures
 * are logged without tips to the user.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Inventory;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * 商品明细查询监听.
 */
class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

    final RechargePayActivity activity;

    InventoryQueryListener(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        AppLogger.info("Query inventory finished.");

        if (activity.iabHelper == null) return;
        // Is it a failure?
        if (result.isFailure()) {
            activity.logGoogleWalletError(false, "Failed to query inventory: " + result);
            return;
        }
        AppLogger.info("Query inventory was successful.");
        // Null when the product is absent from the returned inventory; in that case the price text
        // is left unchanged.
        activity.inventory = inventory.getSkuDetails(activity.chargeOrder.getProductId());

        if (activity.inventory != null) {
            activity.refreshPriceText();
        }

        // An owned purchase of this product is consumed, as Google Play requires before the same
        // in-app product can be bought again.
        if (inventory.getPurchase(activity.chargeOrder.getProductId()) != null) {
            AppLogger.info("We have gas. Consuming it.");
            try {
                activity.iabHelper.consumeAsync(
                        inventory.getPurchase(activity.chargeOrder.getProductId()), activity.consumeListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                activity.logGoogleWalletError(false, "Error consuming. Another async operation in progress.");
            }
            // Returning here means the final log line runs only when there was nothing to consume.
            return;
        }
        AppLogger.info("Initial inventory query finished; enabling main UI.");
    }

}
