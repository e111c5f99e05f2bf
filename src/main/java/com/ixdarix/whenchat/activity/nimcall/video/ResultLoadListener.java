/*
 * Handles the response to a call acquisition request. After ResponseHandler checks the bytes under
 * tag "13_102", they are parsed as an AcquireChatCallResponse. The result is then passed with the
 * stored tag to the activity's handleCallResult.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.AcquireChatCallRequest;

import app.profile.HomeProto;

class ResultLoadListener implements Response.Listener<byte[]> {
    final VideoAcquireActivity activity;
    final AcquireChatCallRequest entity;
    final String tag;

    ResultLoadListener(VideoAcquireActivity activity, AcquireChatCallRequest entity, String tag) {
        this.activity = activity;
        this.entity = entity;
        this.tag = tag;
    }

    @Override
    public void onResponse(byte[] response) {
        handleLoadResult(response);
    }

    public void handleLoadResult(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "13_102")) {
            try {
                // Parsing only happens when handleResponse returns false; if parsing throws, the
                // exception is printed and handleCallResult is not called.
                HomeProto.AcquireChatCallResponse user = HomeProto.AcquireChatCallResponse.parseFrom(response);
                activity.handleCallResult(tag, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
