/*
 * After a failed update request from the email verify screen, reports the error under the "14_148"
 * tag that PaypalUpdateResponseListener also uses, and hides the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PaypalUpdateErrorListener implements Response.ErrorListener {

    final WithdrawPaypalEmailVerifyActivity activity;

    PaypalUpdateErrorListener(WithdrawPaypalEmailVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_148", error);
        activity.progressBar.setVisibility(View.GONE);
    }

}
