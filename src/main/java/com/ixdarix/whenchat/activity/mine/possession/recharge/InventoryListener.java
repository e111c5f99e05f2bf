/*
 * Callback for an inventory query on the fragment's IabHelper. It stores the SkuDetails for the
 * order's product in the fragment's inventory field. If the user still owns that product, it
 * consumes it so it can be bought again; the consume result arrives in ConsumeFinishedListener.
 * Query failures are only logged.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.googlebilling.util.IabHelper;
import com.googlebilling.util.IabResult;
import com.googlebilling.util.Inventory;
import com.googlebilling.util.Purchase;
import com.ixdarix.whenchat.utils.AppLogger;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {

    final RechargePayFragment fragment;

    InventoryListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        AppLogger.debug("Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (fragment.iabHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            fragment.logIabError(false, "Failed to query inventory: " + result);
            return;
        }

        AppLogger.debug("Query inventory was successful.");
        // Stored on the fragment so other code can read the product details after the query.
        fragment.inventory = inventory.getSkuDetails(fragment.order.getProductId());
        if (null != fragment.inventory) {

        }


        // Check for gas delivery -- if we own gas, we should fill up the tank
        // immediately
        Purchase gasPurchase = inventory.getPurchase(fragment.order.getProductId());
        // Google Play does not allow buying a managed product that is still owned, so an owned
        // purchase of this product is consumed at once.
        if (gasPurchase != null) {
            AppLogger.debug("We have gas. Consuming it.");
            try {
                fragment.iabHelper.consumeAsync(inventory.getPurchase(fragment.order.getProductId()), fragment.consumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                // Only one async IabHelper operation may run at a time; if another one is in
                // progress, the owned purchase is left unconsumed.
                fragment.logIabError(false, "Error consuming. Another async operation in progress.");
            }
            return;
        } else {
            AppLogger.debug("Initial inventory query finished; enabling main UI.");
        }

    }
}
