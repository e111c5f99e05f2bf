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
 * 启动初始化的监听 （在Google钱包）
 */
class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final RechargePayFragment fragment;
    //是否继续支付
    final boolean showErrors;

    BillingSetupListener(RechargePayFragment fragment, boolean showErrors) {
        this.fragment = fragment;
        this.showErrors = showErrors;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        AppLogger.info("Setup finished.");
        // A failed setup leaves iabSetupDone false; the toast appears only when showErrors is set.
        if (!result.isSuccess()) {
            if (showErrors) {
                ToastUtils.show(fragment.context, R.string.wc_google_wallet_unsupported_tips);
            }
            fragment.logIabError(showErrors, "Problem setting up in-app billing: " + result);
            return;
        }

        // Set before the disposal check, so setup counts as done even if the helper was disposed
        // in the meantime.
        fragment.iabSetupDone = true;

        // Have we been disposed of in the meantime? If so, quit.
        if (fragment.iabHelper == null)
            return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        // Important: Dynamically register for broadcast messages about updated purchases.
        fragment.broadcastReceiver = new IabBroadcastReceiver(new BillingBroadcastListener(this));
        // The receiver is registered on the fragment's context; it must be unregistered with that
        // same context.
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        fragment.context.registerReceiver(fragment.broadcastReceiver, broadcastFilter);

        // IAB has been set up. Now check what we have already bought.
        AppLogger.info("Setup successful. Querying inventory.");
        try {
            ArrayList<String> list = new ArrayList<String>();
            // The inventory query asks only about the product of the current order.
            list.add(fragment.order.getProductId());
            fragment.iabHelper.queryInventoryAsync(true, list, null, fragment.setupFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            fragment.logIabError(showErrors, "Error querying inventory. Another async operation in progress.");
        }

        // Only when showErrors is set does setup go straight on to creating the Google order.
        if (showErrors) {
            fragment.createGoogleOrder();
        }
    }
}
