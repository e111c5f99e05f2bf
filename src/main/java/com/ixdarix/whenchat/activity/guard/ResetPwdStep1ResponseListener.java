/*
 * Handles the reset-password step-1 email check under tag "11_129". The bytes are parsed as
 * ResetStep1Response. On code 100, status 1 opens reset step 2 with the email, and any other
 * status shows the response's tip in a dialog. Other codes toast the message, and parse failures
 * show the parse-error toast.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.resetcheck.ResetStep1Response;

class ResetPwdStep1ResponseListener implements Response.Listener<byte[]> {
    final EmailResetPwdStep1Activity activity;

    ResetPwdStep1ResponseListener(EmailResetPwdStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // Hidden before anything else so every return path, including the early generic one, ends
        // with loading off.
        activity.loadingView.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "11_129"))
            return;
        try {
            ResetStep1Response responseParser = ResetStep1Response.parseFrom(response);
            AppLogger.info(responseParser.toString());
            if (100 == responseParser.getCode()) {
                // This status is read the opposite way from the register check: here 1 means the
                // email exists, while in the register check 0 means it has no record.
                if (responseParser.getStatus() == 1) {//邮箱存在消息
                    Intent intent = new Intent(activity.context, EmailResetPwdStep2Activity.class);
                    intent.putExtra(PrefKeys.emailKey, activity.email);
                    activity.startActivity(intent);
                } else {//显示邮箱未注册提示框(自定义)
                    // Uses getTip rather than getMessage, unlike the toast branch.
                    activity.showTipDialog(responseParser.getTip());
                }
            } else {
                ToastUtils.show(activity.context, responseParser.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_129");
        }
    }
}
