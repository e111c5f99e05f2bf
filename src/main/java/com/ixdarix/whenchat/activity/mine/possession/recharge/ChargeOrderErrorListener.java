/*
 * Handles a network failure of the Alipay charge-order request by showing the Volley error under
 * code 14_110, the same code ChargeOrderResponseListener uses, and hiding the fragment's loading
 * bar; no signing step follows on this path.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.AliPayIncreaseRequest;

class ChargeOrderErrorListener implements Response.ErrorListener {
    final RechargePayFragment fragment;
    final AliPayIncreaseRequest request;

    ChargeOrderErrorListener(RechargePayFragment fragment, AliPayIncreaseRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(fragment.context, "14_110", volleyError);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
