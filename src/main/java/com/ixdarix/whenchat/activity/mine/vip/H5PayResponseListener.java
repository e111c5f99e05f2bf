/*
 * Handles the server reply to the H5 payment request. It hides the progress bar and lets the
 * shared ResponseHandler deal with generic outcomes. It then parses an H5PayResponse and either
 * opens WebPayActivity on the returned address or shows the server's message.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.activity.mine.possession.recharge.WebPayActivity;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.vip.VipPaypalPayRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.H5PayApi;

class H5PayResponseListener implements Response.Listener<byte[]> {
    
    final VIPRechargePayActivity activity;
    final VipPaypalPayRequest request;
    
    H5PayResponseListener(VIPRechargePayActivity activity, VipPaypalPayRequest request) {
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
            H5PayApi.H5PayResponse response = H5PayApi.H5PayResponse.parseFrom(responseBytes);
            AppLogger.info(response.toString());
            if (100 == response.getCode()) {
                // The order id is appended as a query parameter: data "p" with order id "A1" gives
                // "p?Out_Trade_No=A1".
                String url = response.getData() + "?Out_Trade_No=" + request.orderId;
                WebPayActivity.start((Activity) activity.context, "D", url, false, 101);
            } else {
                ToastUtils.show(activity.context, response.getMessage());
            }
        } catch (Exception e) {
            // Any parse failure, or any exception thrown while opening the page, ends here with
            // the parse-error toast for this product code.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, request.productCode);
        }
    }
    
}
