/*
 * On a network error for the balance request, shows the error and sets zbLoadState to 2, the value
 * the success listener uses for failures. It then lets showContentIfReady decide whether to show
 * the content.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 余额信息错误监听.
 */
class RechargeBalanceErrorListener implements Response.ErrorListener {

    final RechargeActivity activity;

    RechargeBalanceErrorListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_113", error);
        activity.zbLoadState = 2;
        activity.showContentIfReady();
    }
}
