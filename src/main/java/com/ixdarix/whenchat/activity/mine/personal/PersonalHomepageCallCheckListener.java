package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import callproto.check.CallCheckResponse;

/**
 * Handles the server reply to the call check made from the homepage, and either requests camera
 * permission or opens the video call page.
 */
class PersonalHomepageCallCheckListener implements Response.Listener<byte[]> {
    final PersonalHomepageActivity activity;

    PersonalHomepageCallCheckListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(byte[] response) {
        handleCallCheck(response);
    }

    public void handleCallCheck(byte[] response) {
        // If the shared handler has already dealt with the reply, only the loading view is hidden
        // and parsing is skipped.
        if (ResponseHandler.handleResponse(activity.context, response, "14_166")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }

        activity.loadingView.setVisibility(View.GONE);
        try {
            CallCheckResponse data = CallCheckResponse.parseFrom(response);
            AppLogger.info(data.toString());
            // A code of 100 counts as success; any other code shows the server's message as a
            // toast.
            if (100 == data.getCode()) {
                // A type of 1 goes through the camera permission request first; every other type
                // opens the video call page directly.
                if (data.getType() == 1) {
                    activity.requestPermissionFor("VideoCall");
                } else {
                    activity.showVideoCallPage();
                }
            } else {
                ToastUtils.showToast(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_166");
        }
    }
}
