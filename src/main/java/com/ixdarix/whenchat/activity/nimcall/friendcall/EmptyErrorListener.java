/*
 * Volley error listener for IncomingActivity requests whose handler does nothing, so a failed
 * request leaves the screen unchanged.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {

    private final IncomingActivity activity;

    EmptyErrorListener(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 不处理错误
    }
}
