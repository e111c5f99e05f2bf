/*
 * On a network error for the package list, shows the error and sets packageLoadState to 2, the
 * failure value the success listener also uses. It then calls showContentIfReady.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 充值套餐信息错误监听.
 */
class RechargeGoodsErrorListener implements Response.ErrorListener {

    final RechargeActivity activity;

    RechargeGoodsErrorListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_108", error);
        activity.packageLoadState = 2;
        activity.showContentIfReady();
    }
}
