/*
 * Reports a failed request on the email verify screen under the "14_147" tag that
 * EmailVerifyResponseListener also uses, and resets no view state.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class EmailVerifyErrorListener implements Response.ErrorListener {

    final WithdrawPaypalEmailVerifyActivity activity;

    EmailVerifyErrorListener(WithdrawPaypalEmailVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_147", error);
    }

}
