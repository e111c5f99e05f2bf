/*
 * Shows the network error for the currency-change request and hides the loading view. The success
 * listener also hides that view on each of its paths.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 错误监听.
 */
class RechargeStatusErrorListener implements Response.ErrorListener {

    final RechargeActivity activity;

    RechargeStatusErrorListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_158", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
