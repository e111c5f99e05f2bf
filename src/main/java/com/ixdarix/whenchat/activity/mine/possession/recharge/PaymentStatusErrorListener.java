/*
 * On a network failure of the order query request, shows the Volley error under code 14_109 and
 * hides the loading bar; the Alipay payment is not started.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PaymentStatusErrorListener implements Response.ErrorListener {
    final RechargePayFragment fragment;

    PaymentStatusErrorListener(RechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(fragment.context, "14_109", volleyError);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
