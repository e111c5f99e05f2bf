package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.ixdarix.whenchat.utils.AppLogger;

/**
 * Google消耗操作结果监听.
 */
class ConsumeFinishedListener2 implements com.googlebilling.util.b_2.b_3 {

    final RechargePayActivity activity;

    ConsumeFinishedListener2(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void a(com.googlebilling.util.k_2 purchase, com.googlebilling.util.i_2 result) {
        AppLogger.info("Consumption finished. Purchase: " + purchase + ", result: " + result);

        if (activity.iabHelper == null) return;

        // Both outcomes are only logged; nothing is credited here.
        if (result.c()) {
            AppLogger.info("Consumption successful. Provisioning.");

        } else {
            activity.logGoogleWalletError(false, "Error while consuming: " + result);
        }
        AppLogger.info("End consumption flow.");
    }

}
