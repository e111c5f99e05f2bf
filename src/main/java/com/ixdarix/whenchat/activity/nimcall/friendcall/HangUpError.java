/*
 * Volley error listener for the hang-up request; the empty onErrorResponse means a failed hang-up
 * is neither retried nor reported to FriendPickerActivity.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求异常处理器
 **/
class HangUpError implements Response.ErrorListener {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    HangUpError(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
