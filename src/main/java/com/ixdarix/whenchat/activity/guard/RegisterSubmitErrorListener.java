/*
 * Handles network failure of the invitation submit request by showing the Volley error under tag
 * "11_117" and hiding the loading view.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RegisterSubmitErrorListener implements Response.ErrorListener {
    final EmailRegisterStep2Activity activity;

    RegisterSubmitErrorListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "11_117", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
