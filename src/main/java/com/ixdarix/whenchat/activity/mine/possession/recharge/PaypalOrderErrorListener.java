/*
 * Volley error callback for the PayPal order request: it reports the error through ResponseHandler
 * under the tag "14_149" and hides the activity's progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.PaypalSendRequest;

class PaypalOrderErrorListener implements Response.ErrorListener {
    final RechargePayActivity activity;
    final PaypalSendRequest order;

    PaypalOrderErrorListener(RechargePayActivity activity, PaypalSendRequest order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        // The bar is hidden on failure as well, so the screen does not stay in its loading state.
        ResponseHandler.showVolleyError(activity.context, "14_149", e);
        activity.progressBar.setVisibility(View.GONE);
    }
}
