/*
 * Handles the step-2 check response under tag "11_128". ResponseHandler gets the first look, and
 * if it claims the response only loading is hidden. Otherwise the bytes are parsed as
 * CheckResponse. Code 100 goes on to device-id lookup with loading still shown, while any other
 * code or a parse failure shows a message and hides loading.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.check.CheckResponse;

class RegisterCheckResponseListener implements Response.Listener<byte[]> {
    final EmailRegisterStep2Activity activity;

    RegisterCheckResponseListener(EmailRegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "11_128")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            CheckResponse checkResponse = CheckResponse.parseFrom(response);
            AppLogger.info(checkResponse.toString());
            if (100 == checkResponse.getCode()) {
                // Passes 2 as the next step. Loading is left visible because the flow continues
                // after the device id arrives.
                activity.requestDeviceId(2);
            } else {
                activity.loadingView.setVisibility(View.GONE);
                ToastUtils.show(activity.context, checkResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "11_128");
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
