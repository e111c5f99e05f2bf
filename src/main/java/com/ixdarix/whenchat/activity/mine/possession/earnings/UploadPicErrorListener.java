/*
 * After a failed upload-picture request, reports the error under the "14_133" tag that
 * UploadPicResponseListener also uses, and hides the progress container on
 * WithdrawUploadPicActivity.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 提现上传照片请求的错误监听器
 */
class UploadPicErrorListener implements Response.ErrorListener {

    final WithdrawUploadPicActivity activity;

    UploadPicErrorListener(WithdrawUploadPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_133", error);
        activity.progressContainer.setVisibility(View.GONE);
    }
}
