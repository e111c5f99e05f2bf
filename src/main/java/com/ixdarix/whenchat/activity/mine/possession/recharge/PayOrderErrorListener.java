/*
 * Shows the network error for the create-order request and hides the progress bar. The success
 * listener also hides it first, so the bar ends hidden on both outcomes.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 创建订单错误监听.
 */
class PayOrderErrorListener implements Response.ErrorListener {

    final RechargePayActivity activity;

    PayOrderErrorListener(RechargePayActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_160", error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
