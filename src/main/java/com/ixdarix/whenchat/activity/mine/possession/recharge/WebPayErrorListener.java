/*
 * On a network failure of the PayPal order request, shows the Volley error under code 14_149, the
 * code WebPayResponseListener also uses, and hides the loading bar; no payment page is opened.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.PaypalSendRequest;

class WebPayErrorListener implements Response.ErrorListener {
    final RechargePayFragment fragment;
    final PaypalSendRequest request;

    WebPayErrorListener(RechargePayFragment fragment, PaypalSendRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(fragment.context, "14_149", volleyError);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
