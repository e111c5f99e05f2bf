package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * On a network error it shows the error under tag 15_106 and then restarts through scheduleAddFriendFailed.
 */
class FriendAddErrorListener implements Response.ErrorListener {

    final VideoConsumeFragment owner;

    FriendAddErrorListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(owner.getActivity(), "15_106", volleyError);
        owner.scheduleAddFriendFailed();
    }

}
