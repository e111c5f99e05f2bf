/*
 * Volley error callback for the Google Play order request. It shows the network error through
 * ResponseHandler in the activity's context and hides the progress bar that requestGoogleOrder
 * made visible.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 订单响应错误监听器
 *
 */
class OrderErrorListener implements Response.ErrorListener {
    final VIPRechargePayActivity activity;

    OrderErrorListener(VIPRechargePayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_162", error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
