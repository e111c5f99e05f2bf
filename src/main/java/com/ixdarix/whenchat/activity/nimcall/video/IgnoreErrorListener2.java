package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops Volley errors without any handling.
 */
class IgnoreErrorListener2 implements Response.ErrorListener {

    final VideoConsumeFragment owner;

    IgnoreErrorListener2(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
