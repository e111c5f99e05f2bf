/*
 * Handles the byte reply to the step-two send-code request. ResponseHandler sees the bytes first,
 * and only a reply it does not consume is parsed as SendCodeResponse and stored on the activity. A
 * code of 201 stops the activity's countdown and shows the resend view. Any code other than 100
 * shows the server message. A parse failure shows the parse-error toast under the same tag.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.sendemailcode.SendCodeResponse;

class RegisterSendCodeResponseListener implements Response.Listener<byte[]> {
    final EmailRegisterStep2Activity activity;

    RegisterSendCodeResponseListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // Delegates to the public method so the same handling can also be run directly on a byte
        // array.
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // A true result means the shared handler has already dealt with these bytes, so nothing
        // below runs.
        if (ResponseHandler.handleResponse(activity.context, response, "11_124"))
            return;
        try {
            // The parsed reply is kept on the activity rather than in a local variable.
            activity.sendCodeResponse = SendCodeResponse.parseFrom(response);
            AppLogger.info(activity.sendCodeResponse.toString());
            if (100 != activity.sendCodeResponse.getCode()) {
                // Code 201 stops the countdown and lets the user resend right away. Any code other
                // than 100 also shows the server's message.
                if (activity.sendCodeResponse.getCode() == 201) {
                    activity.countDownTimer.cancel();
                    activity.countdownView.setText("");
                    activity.countdownView.setEnabled(true);
                    activity.resendView.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(activity.context, activity.sendCodeResponse
                        .getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_124");
        }
    }
}
