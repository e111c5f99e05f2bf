/*
 * Parses the PhoneExist reply, but only when ResponseHandler does not consume the bytes. With code
 * 100, the status is written to the activity's isLoginMode and the activity's requestAuthCode is
 * called with the matching code type. Any other code shows the server message, and a parse failure
 * shows the parse-error toast under the same tag.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.registercheck.CodeResponse;

/**
 * Handles the PhoneExist reply (code, status, message): a known number signs in, a new one
 * registers first. Then the SMS code of that kind is asked for.
 */
class SmsCodeResponseListener implements Response.Listener<byte[]> {

    /** AuthCodeMake types: a code to sign in with, a code to register with. */
    static final int CODE_TYPE_LOGIN = 1;
    static final int CODE_TYPE_REGISTER = 2;

    final PhoneLoginActivity activity;
    /**
     * Number the query was made for. It is passed unchanged to requestAuthCode.
     */
    final String phoneNumber;

    SmsCodeResponseListener(PhoneLoginActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "PhoneExist")) {
            return;
        }
        try {
            CodeResponse result = CodeResponse.parseFrom(response);
            AppLogger.info(result.toString());
            if (100 == result.getCode()) {
                // Status 1: the number has an account.
                activity.isLoginMode = result.getStatus() == 1;
                // isLoginMode is stored on the activity before the code request, so the activity
                // can still read the mode after this call.
                activity.requestAuthCode(phoneNumber, activity.isLoginMode ? CODE_TYPE_LOGIN : CODE_TYPE_REGISTER);
            } else {
                ToastUtils.show(activity.context, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "PhoneExist");
        }
    }
}
