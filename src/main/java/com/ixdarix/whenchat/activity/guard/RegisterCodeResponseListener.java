/*
 * Handles the step-1 email check response under tag "11_123". The bytes are parsed as
 * CodeResponse. On code 100, status 0 opens step 2 carrying the email and password, and any other
 * status shows a tip dialog with the server message. Other codes toast the message, and parse
 * failures show the parse-error toast.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.registercheck.CodeResponse;

class RegisterCodeResponseListener implements Response.Listener<byte[]> {
    final EmailRegisterStep1Activity activity;

    RegisterCodeResponseListener(EmailRegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // Hidden before the early return, so every outcome, including the generic ResponseHandler
        // path, ends with loading off and needs no separate cleanup.
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "11_123"))
            return;
        try {
            CodeResponse responseParser = CodeResponse.parseFrom(response);
            AppLogger.info(responseParser.toString());
            if (100 == responseParser.getCode()) {
                if (responseParser.getStatus() == 0) {//邮箱无注册记录
                    Intent intent = new Intent(activity.context, EmailRegisterStep2Activity.class);
                    intent.putExtra(PrefKeys.emailKey, activity.email);
                    intent.putExtra(PrefKeys.passwordKey, activity.password);
                    activity.startActivity(intent);
                } else {//邮箱已注册
                    activity.showTipDialog(activity.email, responseParser.getMessage());
                }
            } else {
                // A non-100 code only toasts the message, so the user stays on step 1 to retry.
                ToastUtils.show(activity.context, responseParser.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_123");
        }
    }
}
