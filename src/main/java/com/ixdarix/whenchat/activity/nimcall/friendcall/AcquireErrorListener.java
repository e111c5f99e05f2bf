/*
 * Volley error listener created with an AcquireFragment; its onErrorResponse has an empty body, so
 * a failed request changes nothing in the fragment or its views.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 动作反馈处理
 **/
class AcquireErrorListener implements Response.ErrorListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AcquireErrorListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
