/*
 * Handles network failure of the step-2 check request by showing the Volley error under tag
 * "11_128" and hiding the loading view, which would otherwise stay visible.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RegisterCheckErrorListener implements Response.ErrorListener {
    final EmailRegisterStep2Activity activity;

    RegisterCheckErrorListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "11_128", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
