/*
 * Handles the byte reply tagged "13_112" for the acquire activity. When ResponseHandler does not
 * claim the reply, the bytes are parsed as a HangResponse. A parse failure is only printed, and
 * nothing in the activity changes.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import callproto.CallHangProtos.HangResponse;

class AcquireResponseListener implements Response.Listener<byte[]> {

    final VideoAcquireActivity activity;

    AcquireResponseListener(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleAcquireResponse(response);
    }

    public void handleAcquireResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "13_112")) {
            try {
                HangResponse.parseFrom(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
