/*
 * Handles the upload-picture reply for WithdrawUploadPicActivity. Code 100 passes the returned url
 * to showSuccessDialog. Any other code shows the server message, and a parse failure shows the
 * parse-error toast. The progress container is hidden on every path, including the early return
 * after ResponseHandler.handleResponse returns true.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import dataproto.UploadPicProto;

/**
 * 提现上传照片请求的响应监听器
 */
class UploadPicResponseListener implements Response.Listener<byte[]> {

    final WithdrawUploadPicActivity activity;

    UploadPicResponseListener(WithdrawUploadPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleUploadPicResponse(response);
    }

    public void handleUploadPicResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_133")) {
            activity.progressContainer.setVisibility(View.GONE);
            return;
        }
        try {
            UploadPicProto.Response mResponse = UploadPicProto.Response.parseFrom(response);
            AppLogger.info(mResponse.toString());
            if (100 == mResponse.getCode()) {
                activity.showSuccessDialog(mResponse.getUrl());
            } else {
                // The message goes through ResponseHandler.showToast, as in
                // WithdrawPicResponseListener, rather than through ToastUtils.
                ResponseHandler.showToast(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_133");
        }
        activity.progressContainer.setVisibility(View.GONE);
    }

}
