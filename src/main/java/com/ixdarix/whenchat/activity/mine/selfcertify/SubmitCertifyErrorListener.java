/*
 * Handles a failed certification submission. It hides the loading view that PhotoUploadListener
 * left visible and reports the error through ResponseHandler under "14_101", the tag
 * SubmitCertifyListener uses.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class SubmitCertifyErrorListener implements Response.ErrorListener {
    final SelfCertifyActivity activity;

    SubmitCertifyErrorListener(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "14_101", error);
    }
}
