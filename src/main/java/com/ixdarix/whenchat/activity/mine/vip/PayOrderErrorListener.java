/*
 * Handles a network failure of the Alipay order request. It shows the Volley error tagged with the
 * request's product code, then hides the progress bar that the success path would otherwise keep
 * visible.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.vip.VipAliPayRequest;

class PayOrderErrorListener implements Response.ErrorListener {
    
    final VIPRechargePayActivity activity;
    final VipAliPayRequest request;
    
    PayOrderErrorListener(VIPRechargePayActivity activity, VipAliPayRequest request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, request.productCode, error);
        // This hide is needed because PayOrderResponseListener does not hide the bar up front.
        activity.progressBar.setVisibility(View.GONE);
    }
    
}
