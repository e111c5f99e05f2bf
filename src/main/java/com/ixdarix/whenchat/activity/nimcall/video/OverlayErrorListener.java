/*
 * Implements the Volley error callback with an empty body, so a failed request has no effect
 * through this listener.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OverlayErrorListener implements Response.ErrorListener {
    final VideoAcquireFragment owner;

    OverlayErrorListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
