/*
 * Volley error listener for status uploads; the empty onErrorResponse means a network failure
 * while reporting a status brings no retry and no onCallError call.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 状态上报异常处理器
 **/
class CallStatusError implements Response.ErrorListener {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    CallStatusError(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
