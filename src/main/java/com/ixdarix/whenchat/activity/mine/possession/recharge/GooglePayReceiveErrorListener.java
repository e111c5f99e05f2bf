/*
 * Volley error callback for the receipt upload in submitGoogleReceipt; it only shows the error
 * with code 14_161, so the order saved in GooglePayOrderDatabase stays stored.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class GooglePayReceiveErrorListener implements Response.ErrorListener {

    final RechargePayFragment fragment;

    GooglePayReceiveErrorListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(fragment.context, "14_161", error);
    }
}
