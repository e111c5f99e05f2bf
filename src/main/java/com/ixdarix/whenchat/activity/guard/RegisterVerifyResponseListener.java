/*
 * Handles the verification-code response under the request's own typeCode rather than a fixed tag.
 * On code 100, the returned status goes to UserUtils.notifyStatus and the activity logs in. Code
 * 201 opens a tip dialog for the email, any other code toasts the message, and both of these hide
 * loading.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.EmailRegisterRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.UserUtils;
import proto.verify.VerifyResponse;

class RegisterVerifyResponseListener implements Response.Listener<byte[]> {
    final EmailRegisterStep2Activity activity;
    final EmailRegisterRequest request;

    RegisterVerifyResponseListener(EmailRegisterStep2Activity activity
            , EmailRegisterRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // Passes true as ResponseHandler's extra argument, matching the submit response handling.
        if (ResponseHandler.handleResponse(activity.context, response, request.typeCode, true)) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            VerifyResponse responseParser = VerifyResponse.parseFrom(response);
            AppLogger.info(responseParser.toString());
            int code = responseParser.getCode();
            if (100 == code) {
                //验证码校验成功
                UserUtils.notifyStatus(activity.context, responseParser.getStatus(), 0);
                // Loading is not hidden here, because loginAfterRegister carries the flow on.
                activity.loginAfterRegister();
            } else {
                // Only 201 gets a dialog tied to the email. Every other non-100 code falls back to
                // a toast.
                if (201 == code) {
                    activity.showTipDialog(activity.email, responseParser.getMessage());
                } else {
                    ToastUtils.show(activity.context, responseParser.getMessage());
                }
                activity.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, request.typeCode);
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
