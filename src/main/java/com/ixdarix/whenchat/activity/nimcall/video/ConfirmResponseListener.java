/*
 * Passes the confirm reply to ResponseHandler under tag "13_112" and takes no action of its own,
 * whichever way handleResponse returns.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ConfirmResponseListener implements Response.Listener<byte[]> {

    final VideoConsumeActivity activity;

    ConfirmResponseListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleConfirmResponse(response);
    }

    public void handleConfirmResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "13_112")) {
        }
    }
}
