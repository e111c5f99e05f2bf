/*
 * Handles a network failure of the code-check request. The error is reported under the "11_128"
 * tag, and loadingView is set GONE so the screen does not stay behind the spinner.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 提交邮箱验证码
 */
class ResetStep2VerifyError implements Response.ErrorListener {

    final EmailResetPwdStep2Activity activity;

    ResetStep2VerifyError(EmailResetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(activity.context, "11_128", volleyError);
        activity.loadingView.setVisibility(View.GONE);
    }

}
