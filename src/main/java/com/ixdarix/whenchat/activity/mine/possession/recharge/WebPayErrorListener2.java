/*
 * Shows the network error for the web-pay order request and hides the progress bar. WebPayListener
 * also hides the bar before any other step.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.StripeSendRequest;

/**
 * 网页充值订单创建错误监听.
 */
class WebPayErrorListener2 implements Response.ErrorListener {

    final RechargePayActivity activity;
    final StripeSendRequest order;

    WebPayErrorListener2(RechargePayActivity context, StripeSendRequest order) {
        this.activity = context;
        this.order = order;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_164", error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
