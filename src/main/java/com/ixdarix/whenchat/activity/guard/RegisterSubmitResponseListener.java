/*
 * Handles the invitation submit response under tag "11_117". If ResponseHandler does not claim the
 * response, the bytes are parsed as SubmitResponse. Code 100 calls submitRegister with the
 * returned invitation code. Other codes and parse errors show a message and hide loading.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.InvitationDetail.SubmitResponse;

class RegisterSubmitResponseListener implements Response.Listener<byte[]> {
    final EmailRegisterStep2Activity activity;

    RegisterSubmitResponseListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // Passes true as ResponseHandler's extra argument. If ResponseHandler reports that it
        // handled the response, this method only hides loading.
        if (ResponseHandler.handleResponse(activity.context, response, "11_117", true)) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            SubmitResponse submitResponse = SubmitResponse.parseFrom(response);
            AppLogger.info(submitResponse.toString());
            if (100 == submitResponse.getCode()) {
                // An empty invitation code is passed on as "", so registration is submitted on code
                // 100 either way. Loading stays visible on that path.
                if (!StringUtils.isEmpty(submitResponse.getInvitationCode())) {
                    activity.submitRegister(submitResponse.getInvitationCode());
                } else {
                    activity.submitRegister("");
                }
            } else {
                ToastUtils.show(activity.context, submitResponse.getMessage());
                activity.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The same "11_117" tag is used for network, generic and parse errors, so all of them
            // point to this request.
            ResponseHandler.showParseErrorToast(activity.context, "11_117");
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
