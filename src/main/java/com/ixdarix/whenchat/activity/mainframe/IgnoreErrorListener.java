/*
 * Volley error listener with an empty onErrorResponse: every error is dropped and the fragment is
 * left untouched.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 忽略错误监听
 *
 */
class IgnoreErrorListener implements Response.ErrorListener {

    final AcquireOrderFragment fragment;

    IgnoreErrorListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
