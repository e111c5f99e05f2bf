/*
 * Volley success callback for the Google Play order request sent by requestGoogleOrder. It hides
 * the progress bar and lets ResponseHandler examine the raw bytes, stopping if that returns true.
 * It then parses an InappMallPayResponse and, on result code 100, opens the Google Play purchase
 * flow for the activity's product with the server order id.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import googlepay.InappMallPayApi;

/**
 * 订单响应监听器
 *
 */
class OrderResponseListener implements Response.Listener<byte[]> {
    final VIPRechargePayActivity activity;

    OrderResponseListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.progressBar.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "14_162")) return;
        try {
            InappMallPayApi.InappMallPayResponse httpResponse = InappMallPayApi.InappMallPayResponse.parseFrom(response);
            AppLogger.info(httpResponse.toString());
            // Any other code shows the server's result message as a toast; a parse exception shows
            // the generic parse-error toast instead.
            if (100 == httpResponse.getResultCode()) {
                activity.launchPurchaseFlow(activity.productId, activity.order.orderId);
            } else {
                ToastUtils.show(activity.context, httpResponse.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_162");
        }
    }
}
