/*
 * Handles the report reply for FriendCallEndActivity: the shared ResponseHandler inspects the raw
 * bytes first, and only when it returns false is the body parsed as a ReportResponse and logged.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;

import report.proto.ReportProtos;

class FriendCallEndResponseListener implements Response.Listener<byte[]> {

    private final FriendCallEndActivity activity;

    FriendCallEndResponseListener(FriendCallEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // A true result means ResponseHandler has dealt with the bytes under the tag given, so
        // parsing is skipped.
        if (!ResponseHandler.handleResponse(activity.context, response, "17_107")) {
            try {
                ReportProtos.ReportResponse callBackPojo = ReportProtos.ReportResponse
                        .parseFrom(response);
                AppLogger.info("举报 Response：" + callBackPojo.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
