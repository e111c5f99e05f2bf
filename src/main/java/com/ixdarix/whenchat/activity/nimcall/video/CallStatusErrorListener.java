package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for the call status request. A failure is dropped without any message, and the
 * activity's state stays as it was.
 */
class CallStatusErrorListener implements Response.ErrorListener {

    final VideoConsumeActivity activity;

    CallStatusErrorListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //不显示请求错误提示
    }
}
