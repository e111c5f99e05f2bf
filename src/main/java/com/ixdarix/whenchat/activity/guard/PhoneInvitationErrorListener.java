/*
 * Volley error callback for the invitation query of the phone login flow. goToLogin runs after the
 * error is shown, the same exit the response listener takes for a failed code or parse error.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * On a network failure, shows the error under tag 11_117 and ends the flow.
 */
class PhoneInvitationErrorListener implements Response.ErrorListener {

    final LoginFlowHelper flow;

    PhoneInvitationErrorListener(LoginFlowHelper adapter) {
        flow = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(flow.context, "11_117", error);
        flow.goToLogin();
    }
}
