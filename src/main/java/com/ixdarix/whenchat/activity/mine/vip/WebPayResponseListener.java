/*
 * Handles the server reply to the web payment request. It hides the progress bar and lets
 * ResponseHandler deal with generic outcomes. It then parses a WebPayResponse and either opens
 * WebPayActivity on the returned address or shows the server's message.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.activity.mine.possession.recharge.WebPayActivity;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.vip.VipStripePayRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.WebPayApi;

class WebPayResponseListener implements Response.Listener<byte[]> {
    
    final VIPRechargePayActivity activity;
    final VipStripePayRequest request;
    
    WebPayResponseListener(VIPRechargePayActivity activity, VipStripePayRequest request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onResponse(byte[] o) {
        handleResponse(o);
    }
    
    public void handleResponse(byte[] responseBytes) {
        // Hidden first because every path below ends the wait; none of them needs the bar shown
        // again.
        activity.progressBar.setVisibility(View.GONE);
        
        // A true return means ResponseHandler has already dealt with this reply, so nothing is
        // parsed.
        if (ResponseHandler.handleResponse(activity.context, responseBytes, request.productCode)) {
            return;
        }
        
        try {
            WebPayApi.WebPayResponse response = WebPayApi.WebPayResponse.parseFrom(responseBytes);
            AppLogger.info(response.toString());
            if (100 == response.getCode()) {
                // The parameter name has no underscore here, unlike the H5 listener: data "p" with
                // order id "A1" gives "p?OutTradeNo=A1".
                String url = response.getData() + "?OutTradeNo=" + request.orderId;
                // The type tag, flag and request code differ from the H5 call, so the activity can
                // tell the two results apart when WebPayActivity returns.
                WebPayActivity.start((Activity) activity.context, "F", url, true, 103);
            } else {
                ToastUtils.show(activity.context, response.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, or any exception thrown while opening the page, ends here with
            // the parse-error toast for this product code.
            ResponseHandler.showParseErrorToast(activity.context, request.productCode);
        }
    }
    
}
