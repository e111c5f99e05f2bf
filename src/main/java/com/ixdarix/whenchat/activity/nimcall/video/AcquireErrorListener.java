/*
 * Receives Volley error callbacks for a VideoAcquireActivity and keeps a reference to it, but
 * takes no action when an error arrives.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AcquireErrorListener implements Response.ErrorListener {

    final VideoAcquireActivity activity;

    AcquireErrorListener(VideoAcquireActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
