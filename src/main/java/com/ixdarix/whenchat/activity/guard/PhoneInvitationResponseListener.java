/*
 * Handles the invitation query reply (tag 11_117) in the phone login flow. The shared handler sees
 * the bytes first, and unclaimed ones are parsed as a SubmitResponse. A success hands the flow to
 * registerPhone, while failure codes and parse errors leave through goToLogin.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.InvitationDetail.SubmitResponse;

/**
 * Handles the invitation query and always continues to registration, with the returned code or an
 * empty one.
 */
class PhoneInvitationResponseListener implements Response.Listener<byte[]> {

    final LoginFlowHelper flow;

    PhoneInvitationResponseListener(LoginFlowHelper adapter) {
        flow = adapter;
    }

    @Override
    public void onResponse(byte[] response) {
        // onResponse only delegates, so handleResponse can also be fed bytes directly.
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // A true result means the shared handler has already dealt with the response, so only the
        // spinner is cleared.
        if (!ResponseHandler.handleResponse(flow.context, response, "11_117", true)) {
            try {
                SubmitResponse result = SubmitResponse.parseFrom(response);
                AppLogger.info(result.toString());
                // Code 100 is success. Any other code shows the server message and ends the flow.
                if (100 == result.getCode()) {
                    // A success reply with no invitation code registers with "", so registerPhone
                    // always gets a string.
                    if (!StringUtils.isEmpty(result.getInvitationCode())) {
                        flow.registerPhone(result.getInvitationCode());
                    } else {
                        flow.registerPhone("");
                    }
                } else {
                    ToastUtils.show(flow.context, result.getMessage());
                    flow.goToLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(flow.context, "11_117");
                flow.goToLogin();
            }
        } else {
            // This path does not call goToLogin. The flow stays where it is with only the spinner
            // gone.
            flow.hideLoading();
        }
    }
}
