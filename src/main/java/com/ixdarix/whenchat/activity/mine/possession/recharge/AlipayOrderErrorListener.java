/*
 * Volley error callback for the Alipay order request: it reports the error through ResponseHandler
 * under the tag "14_109", then hides the activity's progress bar so the screen does not stay
 * loading.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class AlipayOrderErrorListener implements Response.ErrorListener {
    final RechargePayActivity activity;

    AlipayOrderErrorListener(RechargePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        ResponseHandler.showVolleyError(activity.context, "14_109", e);
        activity.progressBar.setVisibility(View.GONE);
    }
}
