/*
 * Volley error callback that reports a failed request through ResponseHandler under the same
 * "14_121" tag that FeedbackSubmitListener uses, then hides FeedbackActivity's loading view so the
 * screen stops showing progress.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FeedbackErrorListener implements Response.ErrorListener {

    final FeedbackActivity activity;

    FeedbackErrorListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.activityContext, "14_121", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
