/*
 * Handles the picture reply for WithdrawActivity in the same way UploadPicResponseListener does
 * for the upload screen. The differences are that success calls showProcessing with the returned
 * url, and a progress bar is hidden rather than a container. A true result from
 * ResponseHandler.handleResponse returns early after hiding the bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import dataproto.UploadPicProto;

/**
 * 提现上传照片请求的响应监听器
 */
class WithdrawPicResponseListener implements Response.Listener<byte[]> {

    final WithdrawActivity activity;

    WithdrawPicResponseListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleWithdrawPicResponse(response);
    }

    /**
     * On success the returned url (the balance left) goes to showProcessing. The progress bar is hidden on every
     * path.
     */
    public void handleWithdrawPicResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_133")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            UploadPicProto.Response mResponse = UploadPicProto.Response.parseFrom(response);
            // Any code other than 100 shows the server message through ResponseHandler.showToast,
            // and the bar is still hidden below.
            if (100 == mResponse.getCode()) {
                activity.showProcessing(mResponse.getUrl());
            } else {
                ResponseHandler.showToast(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_133");
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
