/*
 * Handles the reply to the submitted email verification code. A parsed CheckResponse with code 100
 * opens step 3 with the email and the entered code, and any other code shows the server message.
 * Bytes that fail to parse show a generic error under the "11_128" tag.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.check.CheckResponse;

/**
 * 提交邮箱验证码
 */
class ResetStep2VerifyResponse implements Response.Listener<byte[]> {

    final EmailResetPwdStep2Activity activity;

    ResetStep2VerifyResponse(EmailResetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Hidden before the handleResponse check, so the spinner clears on every path, including
        // replies that return early.
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, bytes, "11_128")) {
            return;
        }
        try {
            CheckResponse checkResponse = CheckResponse.parseFrom(bytes);
            AppLogger.info(checkResponse.toString());
            if (100 == checkResponse.getCode()) {
                Intent pwdStep3Intent = new Intent(activity.context, EmailResetPwdStep3Activity.class);
                pwdStep3Intent.putExtra(PrefKeys.emailKey, activity.email);
                pwdStep3Intent.putExtra("AuthCode", activity.verifyCode);
                // Unlike the step 1 and step 3 click handlers, this does not finish the activity,
                // so back from step 3 returns here.
                activity.startActivity(pwdStep3Intent);
            } else {
                ToastUtils.show(activity.context, checkResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_128");
        }
    }

}
