/*
 * After a failed picture request from WithdrawActivity, reports the error under the "14_133" tag
 * shared with the upload-picture listeners, and hides the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 提现上传照片请求的错误监听器
 */
class WithdrawPicErrorListener implements Response.ErrorListener {

    final WithdrawActivity activity;

    WithdrawPicErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_133", error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
