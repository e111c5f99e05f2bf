/*
 * Handles the create-order reply. It hides the progress bar first, then runs the shared check and
 * parses a ChargeResponse. On return code 100 it launches the Google purchase flow for the current
 * product, using the order number held on the activity.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.order.ChargeResponse;

/**
 * 创建订单响应监听.
 */
class PayOrderListener implements Response.Listener<byte[]> {
    final RechargePayActivity activity;

    PayOrderListener(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] byteArray) {
        // Hidden before the shared check so the bar is cleared even when that check ends the
        // method.
        activity.progressBar.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, byteArray, "14_160")) {
            return;
        }
        try {
            ChargeResponse chargeResponse = ChargeResponse.parseFrom(byteArray);
            AppLogger.info(chargeResponse.toString());
            if (100 == chargeResponse.getReturnCode()) {
                // The order number is taken from activity.googleWalletOrder rather than from the
                // reply, so it must be set before this request is sent.
                activity.launchGooglePurchase(activity.chargeOrder.getProductId(), activity.googleWalletOrder.orderNo);
            } else {
                ToastUtils.show(activity.context, chargeResponse.getReturnMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_160");
        }
    }
}
