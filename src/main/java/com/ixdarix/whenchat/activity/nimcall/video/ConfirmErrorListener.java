package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for the confirm request. Its body is empty, so a network failure leaves the
 * activity unchanged.
 */
class ConfirmErrorListener implements Response.ErrorListener {

    final VideoConsumeActivity activity;

    ConfirmErrorListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
