/*
 * On a network failure of the Stripe pay-URL request, shows the Volley error under code 14_164,
 * the code PayUrlResponseListener also uses, and hides the fragment's loading bar; no payment page
 * is opened on this path.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.StripeSendRequest;

class PayUrlErrorListener implements Response.ErrorListener {
    final RechargePayFragment fragment;
    final StripeSendRequest request;

    PayUrlErrorListener(RechargePayFragment fragment, StripeSendRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(fragment.context, "14_164", volleyError);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
