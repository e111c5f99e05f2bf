/*
 * After a failed bind request from WithdrawBindZfbActivity, reports the error under the "14_127"
 * tag that ZfbBindResponseListener also uses, and hides the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 绑定支付宝请求的错误监听器
 */
class ZfbBindErrorListener implements Response.ErrorListener {

    final WithdrawBindZfbActivity activity;

    ZfbBindErrorListener(WithdrawBindZfbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_127", error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
