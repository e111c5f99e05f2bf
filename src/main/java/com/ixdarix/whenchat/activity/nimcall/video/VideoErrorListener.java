/*
 * Implements the Volley error callback with an empty body, so a failed request has no effect
 * through this listener.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoErrorListener implements Response.ErrorListener {
    final VideoAcquireActivity activity;

    VideoErrorListener(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
