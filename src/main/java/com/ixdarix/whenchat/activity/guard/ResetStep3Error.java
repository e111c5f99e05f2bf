/*
 * Handles a network failure of the new-password request. The error is reported under the "11_127"
 * tag used by ResetStep3Response, and loadingView is set GONE so the spinner is cleared.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 提交新密码
 */
class ResetStep3Error implements Response.ErrorListener {

    final EmailResetPwdStep3Activity activity;

    ResetStep3Error(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(activity.context, "11_127", volleyError);
        activity.loadingView.setVisibility(View.GONE);
    }

}
