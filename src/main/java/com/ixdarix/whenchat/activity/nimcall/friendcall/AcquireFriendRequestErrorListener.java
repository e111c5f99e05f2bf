/*
 * Error callback for a friend request sent from an AcquireFragment. It reports the Volley error
 * through ResponseHandler, using the fragment's activity as context. It then asks the fragment to
 * schedule its add-friend failure step.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * 内容：返回请求无响应监听
 */

class AcquireFriendRequestErrorListener implements Response.ErrorListener {

    /**
     * The fragment that sent the request. Its getActivity() returns null once the fragment is
     * detached.
     */
    private final AcquireFragment activity;

    AcquireFriendRequestErrorListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is shown first, then the same delayed action that a 200 reply triggers, so
        // both paths end the same way.
        ResponseHandler.showVolleyError(activity.getActivity(), "15_106", error);
        activity.scheduleAddFriendFailed();
    }
}
