/*
 * Handles a failed phone sign-in request. It hides the spinner, then passes a message built from
 * the Volley error with tag "11_114" to showMessage as type "Toast", which gives a toast on
 * PhoneLoginActivity and LoginActivity elsewhere.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.PhoneLoginRequest;

class VerifyErrorListener implements Response.ErrorListener {

    final PhoneLoginRequest request;
    final LoginFlowHelper flow;

    VerifyErrorListener(LoginFlowHelper adapter, PhoneLoginRequest param) {
        flow = adapter;
        request = param;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        flow.hideLoading();
        flow.showMessage("Toast", ResponseHandler.getVolleyErrorMessage(flow.context, "11_114", error), null);
    }
}
