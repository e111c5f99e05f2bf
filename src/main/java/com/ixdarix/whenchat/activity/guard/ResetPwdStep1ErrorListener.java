/*
 * Handles network failure of the reset-password email check by showing the Volley error under tag
 * "11_129" and hiding the loading view.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ResetPwdStep1ErrorListener implements Response.ErrorListener {
    final EmailResetPwdStep1Activity activity;

    ResetPwdStep1ErrorListener(EmailResetPwdStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "11_129", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
