/*
 * Handles the reply to the request that sends an email verification code. Replies claimed by
 * ResponseHandler.handleResponse stop here; otherwise the parsed SendCodeResponse is kept on the
 * activity. Code 100 changes nothing, and any other code shows the server message.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.sendemailcode.SendCodeResponse;

/**
 * 发送邮箱验证码
 */
class ResetStep2CodeResponse implements Response.Listener<byte[]> {

    final EmailResetPwdStep2Activity activity;

    ResetStep2CodeResponse(EmailResetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] bytes) {
        if (ResponseHandler.handleResponse(activity.context, bytes, "11_124")) {
            return;
        }
        try {
            activity.sendCodeResponse = SendCodeResponse.parseFrom(bytes);
            AppLogger.info(activity.sendCodeResponse.toString());
            if (100 != activity.sendCodeResponse.getCode()) {
                // Code 201 ends the countdown early and puts the views in the same state as
                // ResetStep2ResendTimer.onFinish, so a new code can be requested at once. Other
                // failure codes keep the countdown running.
                if (activity.sendCodeResponse.getCode()==201){
                    activity.countDownTimer.cancel();
                    activity.countdownText.setText("");
                    activity.countdownText.setEnabled(true);
                    activity.refreshCodeView.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(activity.context, activity.sendCodeResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Bytes that fail to parse show a generic error toast under the same tag.
            ResponseHandler.showParseErrorToast(activity.context, "11_124");
        }
    }

}
