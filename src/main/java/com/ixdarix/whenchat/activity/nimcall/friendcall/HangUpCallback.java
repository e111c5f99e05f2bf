/*
 * Handles the reply to a hang-up request under command "17_103": ResponseHandler checks it first,
 * otherwise the bytes are parsed as a CallAckResponse whose value is discarded, so no activity
 * state changes.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import callprotocol.friendcall.OlCallInteractive;

/**
 * 请求响应处理器
 **/
class HangUpCallback implements Response.Listener<byte[]> {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    HangUpCallback(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(this.activity.activity, response, "17_103")) {
            try {
                // Parsing only checks that the bytes form a CallAckResponse; a failure is printed
                // and nothing else happens.
                OlCallInteractive.CallAckResponse.parseFrom(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
