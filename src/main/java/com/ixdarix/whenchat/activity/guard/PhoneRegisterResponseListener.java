/*
 * Handles the registration reply (tag 11_115). The shared handler sees the bytes first, and
 * unclaimed ones are parsed as a PhoneRegisterResponse. On success the user's status goes to
 * UserUtils, the flow becomes a verified login carrying the server's verify code, and loginPhone
 * runs at once. A failing code or a parse error shows a message and leaves through goToLogin.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.PhoneLoginRequest;
import com.ixdarix.whenchat.entity.account.PhoneRegisterRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.UserUtils;

import proto.PhoneRegister.PhoneRegisterResponse;

/**
 * Handles phone registration. On success it turns the flow into a verified code login.
 */
class PhoneRegisterResponseListener implements Response.Listener<byte[]> {

    final LoginFlowHelper flow;
    final PhoneRegisterRequest request;

    PhoneRegisterResponseListener(LoginFlowHelper adapter, PhoneRegisterRequest param) {
        flow = adapter;
        request = param;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(flow.context, response, "11_115", true)) {
            try {
                PhoneRegisterResponse result = PhoneRegisterResponse.parseFrom(response);
                AppLogger.info(result.toString());
                if (100 == result.getCode()) {
                    UserUtils.notifyStatus(flow.context, result.getStatus(), 0);
                    // The server supplies the verify code. Mode 2 makes loginPhone log in with
                    // it instead of the password.
                    flow.verified = true;
                    // Because verified is now true, a later device-id pass in
                    // PhoneDeviceIdRetryTask goes straight to loginPhone and skips the location
                    // step.
                    flow.code = result.getVerifyCode();
                    flow.mode = PhoneLoginRequest.TYPE_PASSWORD;
                    flow.loginPhone();
                } else {
                    ToastUtils.show(flow.context, result.getMessage());
                    flow.goToLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(flow.context, "11_115");
                flow.goToLogin();
            }
        } else {
            // A reply the shared handler claimed only clears the spinner and does not call
            // goToLogin.
            flow.hideLoading();
        }
    }
}
