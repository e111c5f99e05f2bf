/*
 * After a failed check request from the withdraw screen, reports the error under the "14_150" tag
 * that WithdrawCheckResponseListener also uses, and hides the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 检查提现申请结果请求的错误监听器
 */
class WithdrawCheckErrorListener implements Response.ErrorListener {

    final WithdrawActivity activity;

    WithdrawCheckErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_150", error);
        activity.progressBar.setVisibility(View.GONE);
    }

}
