/*
 * On a network failure of the consume-call request, shows the Volley error under tag "13_100" and
 * finishes the consume activity.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.ConsumeChatCallRequest;

class ConsumeErrorListener implements Response.ErrorListener {

    final VideoConsumeActivity activity;
    final ConsumeChatCallRequest request;

    ConsumeErrorListener(VideoConsumeActivity activity, ConsumeChatCallRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "13_100", error);
        // Any transport error closes the call screen, and no retry is attempted here.
        activity.finish();
    }
}
