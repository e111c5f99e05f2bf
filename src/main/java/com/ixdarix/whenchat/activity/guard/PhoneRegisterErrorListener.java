/*
 * Volley error callback for the phone registration request of the login flow. It is built with the
 * same flow and request as PhoneRegisterResponseListener.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.PhoneRegisterRequest;

/**
 * Network failure while registering: shows the error under tag 11_115 and abandons the flow.
 */
class PhoneRegisterErrorListener implements Response.ErrorListener {

    final PhoneRegisterRequest request;
    final LoginFlowHelper flow;

    PhoneRegisterErrorListener(LoginFlowHelper adapter, PhoneRegisterRequest param) {
        flow = adapter;
        request = param;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(flow.context, "11_115", error);
        // Runs after the error display, so the message is shown before the flow leaves.
        flow.goToLogin();
    }
}
