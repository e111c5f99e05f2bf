/*
 * Handles the consume-call reply tagged "13_100". Unless ResponseHandler claims it, the bytes
 * become a ConsumeResponse, which is handed to the activity's handleWaitResult together with the
 * tag given at construction. Any parse or handling error shows a parse error toast and finishes
 * the activity.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.ConsumeChatCallRequest;

import app.profile.ConsumeCallProtos;

class ConsumeResponseListener implements Response.Listener<byte[]> {

    final VideoConsumeActivity activity;
    final ConsumeChatCallRequest request;
    /**
     * tag is not read here; it is passed unchanged to handleWaitResult along with the parsed
     * reply.
     */
    final String tag;

    ConsumeResponseListener(VideoConsumeActivity activity, ConsumeChatCallRequest request, String tag) {
        this.activity = activity;
        this.request = request;
        this.tag = tag;
    }

    @Override
    public void onResponse(byte[] response) {
        handleConsumeResponse(response);
    }

    public void handleConsumeResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "13_100")) {
            try {
                ConsumeCallProtos.ConsumeResponse consumeResponse = ConsumeCallProtos.ConsumeResponse.parseFrom(response);
                activity.handleWaitResult(tag, consumeResponse);
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "13_100");
                activity.finish();
            }
        }
    }
}
