/*
 * Handles the finished Google Play inventory query for the payment activity. It stops if the
 * activity's billing helper has been cleared, and logs and stops on a failed query. Otherwise it
 * stores the SKU details of the activity's product so the price text can show the store price. If
 * the inventory already holds a purchase of that product, it starts an asynchronous consume that
 * reports to the activity's consumeListener.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Inventory;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Callback for when the inventory query is finished.
 */
class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
        final VIPRechargePayActivity activity;
        InventoryQueryListener(VIPRechargePayActivity activity){
            this.activity = activity;
        }
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            AppLogger.info("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (activity.iabHelper == null) return;

            if (result.isFailure()) {
                activity.logBillingError(false, "Failed to query inventory: " + result);
                return;
            }

            AppLogger.info("Query inventory was successful.");

            // When no details come back for productId the field is null, and refreshPriceText
            // falls back to the currency symbol and fee from the intent.
            activity.inventory = inventory.getSkuDetails(activity.productId);
            if (activity.inventory != null) {
                activity.refreshPriceText();
            }

            // An owned purchase of the product is consumed right away
            if (inventory.getPurchase(activity.productId) != null) {
                AppLogger.info("We have gas. Consuming it.");
                try {
                    // The helper runs one async operation at a time; if another is running, the
                    // consume is skipped and only logged, and the handler ends as it does after a
                    // started consume.
                    activity.iabHelper.consumeAsync(inventory.getPurchase(activity.productId), activity.consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    activity.logBillingError(false, "Error consuming. Another async operation in progress.");
                    return;
                }
                return;
            }
            AppLogger.info("Initial inventory query finished; enabling main UI.");
        }
    }
