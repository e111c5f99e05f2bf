/*
 * Volley error listener held with an AcquireFragment; the empty onErrorResponse means a failed
 * save request changes no fragment state and shows nothing.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 保存结果处理
 **/
class AcquireSaveErrorListener implements Response.ErrorListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AcquireSaveErrorListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
