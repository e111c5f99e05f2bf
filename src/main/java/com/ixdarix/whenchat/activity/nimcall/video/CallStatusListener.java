/*
 * Parses the call status reply tagged "13_104" once ResponseHandler has not consumed it. It acts
 * only on code 201, which marks the activity charged and hangs up. Codes 100 and 200 fall into
 * empty branches, and parse errors are printed without telling the user.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import callproto.CallStatusProtos.CallStatusResponse;

class CallStatusListener implements Response.Listener<byte[]> {

    final VideoConsumeActivity activity;

    CallStatusListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleStatusResponse(response);
    }

    public void handleStatusResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "13_104")) {
            try {
                CallStatusResponse statusResponse = CallStatusResponse.parseFrom(response);
                if (statusResponse != null) {
                    int status = statusResponse.getCode();
                    // only 201 needs handling
                    if (100 == status) {
                    } else if (200 == status) {
                    } else if (201 == status) {
                        // isCharged is set before hangUpAfterConnect so that later 4098 ticks in
                        // CallTimerHandler stop billing and only log R.
                        activity.isCharged = true;
                        activity.hangUpAfterConnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                //不显示解析错误提示
            }
        }
    }
}
