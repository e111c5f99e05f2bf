/*
 * Volley error listener for the step-two send-code request. It reports the failure through
 * ResponseHandler under "11_124", the tag the response listener also uses.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RegisterSendCodeErrorListener implements Response.ErrorListener {
    final EmailRegisterStep2Activity activity;

    RegisterSendCodeErrorListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This only shows the error. The loading view is left as it is.
        ResponseHandler.showVolleyError(activity.context, "11_124", error);
    }
}
