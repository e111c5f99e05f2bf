package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.utils.AppLogger;

/**
 * 商品明细查询监听.
 */
class InventoryQueryListener implements com.googlebilling.util.b_2.f_2 {

    final RechargePayActivity activity;

    InventoryQueryListener(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void a(com.googlebilling.util.i_2 result, com.googlebilling.util.j_2 inventory) {
        AppLogger.info("Query inventory finished.");

        // Stops once iabHelper is gone, so no work runs after teardown.
        if (activity.iabHelper == null) return;
        // Is it a failure?
        if (result.d()) {
            activity.logGoogleWalletError(false, "Failed to query inventory: " + result);
            return;
        }
        AppLogger.info("Query inventory was successful.");
        activity.inventory = inventory.a(activity.chargeOrder.getProductId());

        if (activity.inventory != null) {
            activity.refreshPriceText();
        }

        // An existing purchase of this product is consumed before anything else, and the method
        // then returns.
        if (inventory.b(activity.chargeOrder.getProductId()) != null) {
            AppLogger.info("We have gas. Consuming it.");
            try {
                activity.iabHelper.a(
                        inventory.b(activity.chargeOrder.getProductId()), activity.consumeListener);
            } catch (com.googlebilling.util.b_2.a_2 e) {
                activity.logGoogleWalletError(false, "Error consuming. Another async operation in progress.");
            }
            return;
        }
        AppLogger.info("Initial inventory query finished; enabling main UI.");
    }

}
