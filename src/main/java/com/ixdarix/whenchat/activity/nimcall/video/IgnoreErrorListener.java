/*
 * Volley error listener for the fragment's requests where a failure should have no visible effect;
 * errors are dropped on purpose.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {

    final VideoConsumeFragment owner;

    IgnoreErrorListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 忽略错误响应
    }
}
