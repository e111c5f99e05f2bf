/*
 * Shows the network error for the Google payment notification. Unlike the success path, it leaves
 * the order in the local order database.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Google支付订单通知错误监听.
 */
class PayNotifyErrorListener implements Response.ErrorListener {

    final RechargePayActivity activity;

    PayNotifyErrorListener(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_161", error);
    }
}
