/*
 * Volley error listener whose onErrorResponse is empty, so a failed request produces no change in
 * the fragment and nothing shown.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 空错误监听
 *
 */
class EmptyErrorListener implements Response.ErrorListener {

    final AcquireOrderFragment fragment;

    EmptyErrorListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
