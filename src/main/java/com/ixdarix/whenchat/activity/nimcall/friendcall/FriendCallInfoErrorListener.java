/*
 * Volley error callback with an empty body. FriendCallInfoListener writes the new language only on
 * a successful answer, so nothing has to be undone here.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed change of this side's language is ignored; the old one stays.
 */
class FriendCallInfoErrorListener implements Response.ErrorListener {

    private final VideoConsumeFragment fragment;

    FriendCallInfoErrorListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
