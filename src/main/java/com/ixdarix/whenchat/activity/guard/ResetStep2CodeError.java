/*
 * Reports a network failure of the send-code request through ResponseHandler, using the same
 * "11_124" tag as ResetStep2CodeResponse. The countdown and its views are left untouched.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ResetStep2CodeError implements Response.ErrorListener {

    final EmailResetPwdStep2Activity activity;

    ResetStep2CodeError(EmailResetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(activity.context, "11_124", volleyError);
    }

}
