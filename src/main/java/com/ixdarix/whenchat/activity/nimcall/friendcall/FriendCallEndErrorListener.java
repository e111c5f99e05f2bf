/*
 * Volley error listener for FriendCallEndActivity requests; its handler is empty, so failures are
 * neither shown nor retried.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FriendCallEndErrorListener implements Response.ErrorListener {

    private final FriendCallEndActivity activity;

    FriendCallEndErrorListener(FriendCallEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 没有实现
    }
}
