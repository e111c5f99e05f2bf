/*
 * Handles the reply to the new-password request. The spinner is cleared first so it disappears on
 * every path, and replies taken by ResponseHandler.handleResponse end there. A parsed result code
 * 100 shows the success dialog, and any other code shows the server's result message. Bytes that
 * fail to parse show a generic error toast under the "11_127" tag.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.ResetPasswordProto.ResetPasswordResponse;

/**
 * 提交新密码
 */
class ResetStep3Response implements Response.Listener<byte[]> {

    final EmailResetPwdStep3Activity activity;

    ResetStep3Response(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] bytes) {
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, bytes, "11_127")) {
            return;
        }
        try {
            ResetPasswordResponse resetPasswordResponse = ResetPasswordResponse.parseFrom(bytes);
            AppLogger.info(resetPasswordResponse.toString());
            if (100 == resetPasswordResponse.getResultCode()) {
                activity.showSuccessDialog();
            } else {
                ToastUtils.show(activity.context, resetPasswordResponse.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_127");
        }
    }

}
