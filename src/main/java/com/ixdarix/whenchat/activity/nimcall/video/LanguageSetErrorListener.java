/*
 * Ignores failures of a language request for a VideoConsumeFragment.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops Volley errors without any handling.
 */
class LanguageSetErrorListener implements Response.ErrorListener {

    final VideoConsumeFragment owner;

    LanguageSetErrorListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}
