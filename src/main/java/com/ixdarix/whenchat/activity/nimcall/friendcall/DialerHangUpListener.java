/*
 * One object serves as both the success and the error listener for the hang-up request that
 * FriendDialerActivity.hangUpCall sends. hangUpCall calls finishCall right after queuing the
 * request, so the activity is usually finishing when these callbacks run.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

import callprotocol.friendcall.OlCallInteractive;

/**
 * The server's answer to the calling side's hang-up; only its form is checked, and a failure is
 * ignored, as the call has ended either way.
 */
class DialerHangUpListener implements Response.Listener<byte[]>, Response.ErrorListener {

    private final FriendDialerActivity activity;

    DialerHangUpListener(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        // The body is parsed only when ResponseHandler.handleResponse returns false. The parsed
        // CallAckResponse is not kept, and a parse error is only printed.
        if (!ResponseHandler.handleResponse(activity, response, "17_103")) {
            try {
                OlCallInteractive.CallAckResponse.parseFrom(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
