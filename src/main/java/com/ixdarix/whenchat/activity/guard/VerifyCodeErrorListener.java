/*
 * Handles network failure of the verification request. It reports the error under the request's
 * own typeCode, the same tag RegisterVerifyResponseListener uses for that request, and then hides
 * loading.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.EmailRegisterRequest;

class VerifyCodeErrorListener implements Response.ErrorListener {
    final EmailRegisterStep2Activity activity;
    final EmailRegisterRequest request;

    VerifyCodeErrorListener(EmailRegisterStep2Activity activity, EmailRegisterRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, request.typeCode, error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
