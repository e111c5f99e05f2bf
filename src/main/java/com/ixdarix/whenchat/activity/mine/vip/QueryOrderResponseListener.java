/*
 * Handles the reply that carries a server signature for an Alipay order string. After generic
 * handling it parses an AlipaySign.QueryOrderResponse. When the result is 100, it starts the
 * Alipay payment with the order string held since construction and the returned sign; other
 * results show the server's return text.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.AlipaySign;

class QueryOrderResponseListener implements Response.Listener<byte[]> {
    
    final VIPRechargePayActivity activity;
    /**
     * The order string is handed in at construction and kept here so it can be paired with the
     * sign from the reply.
     */
    final String orderNo;
    
    QueryOrderResponseListener(VIPRechargePayActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }
    
    @Override
    public void onResponse(byte[] o) {
        handleResponse(o);
    }
    
    public void handleResponse(byte[] responseBytes) {
        // The progress bar stays visible only on success, where the Alipay payment starts next;
        // every other path hides it.
        if (ResponseHandler.handleResponse(activity.context, responseBytes, "14_109")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        
        try {
            AlipaySign.QueryOrderResponse response = AlipaySign.QueryOrderResponse.parseFrom(responseBytes);
            AppLogger.info(response.toString());
            // This reply uses getResult and getReturnText, where the other replies here use
            // getCode and getMessage.
            if (100 == response.getResult()) {
                // Passes the order string and the server's signature on to the Alipay payment.
                activity.startAlipayPay(orderNo, response.getSign());
            } else {
                ToastUtils.show(activity.context, response.getReturnText());
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are reported under the same fixed code as the request and its network
            // errors.
            ResponseHandler.showParseErrorToast(activity.context, "14_109");
            activity.progressBar.setVisibility(View.GONE);
        }
    }
    
}
