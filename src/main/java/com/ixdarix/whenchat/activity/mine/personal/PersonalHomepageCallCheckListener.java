package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import userproto.VipStatus;

/**
 * Handles the server reply to the VIP check made before a video call from the homepage: a VIP goes
 * on to the camera permission, anyone else is offered to open VIP.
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
            VipStatus.Result data = VipStatus.Result.parseFrom(response);
            AppLogger.info(data.toString());
            // A code of 100 counts as success; any other code shows the server's message as a
            // toast.
            if (100 == data.getCode()) {
                // A VIP flag of 1 goes through the camera permission request first; any other value
                // offers to open VIP.
                if (data.getVipFlag() == 1) {
                    activity.requestCameraPermission(activity.videoCallAction);
                } else {
                    activity.showOpenVipDialog();
                }
            } else {
                ToastUtils.show(activity.context, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_166");
        }
    }
}
