/*
 * Volley error callback for the code request of WithdrawBindPaypalActivity. It reports the failure
 * through ResponseHandler using the activity's context, then ends the loading state by hiding the
 * activity's progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 获取验证码请求的错误监听器
 */
class PaypalEmailCodeErrorListener implements Response.ErrorListener {

    final WithdrawBindPaypalActivity activity;

    PaypalEmailCodeErrorListener(WithdrawBindPaypalActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares the "14_147" tag with the response listener so both failure toasts name the same
     * request. Hides the progress bar as well.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_147", error);
        // The progress bar is hidden for every kind of VolleyError, including timeouts and server
        // errors.
        activity.progressBar.setVisibility(View.GONE);
    }
}
