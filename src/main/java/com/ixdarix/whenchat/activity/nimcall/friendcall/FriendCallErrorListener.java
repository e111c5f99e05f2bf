/*
 * Volley error callback with an empty body. The fragment reference is kept but never read, so the
 * view stays as it was after a failed query.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed query of the other side's language is ignored.
 */
class FriendCallErrorListener implements Response.ErrorListener {

    private final VideoConsumeFragment fragment;

    FriendCallErrorListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
