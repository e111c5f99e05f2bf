/*
 * Handles a network failure of the friend request. The error is shown under the code 15_106, which
 * the response listener also uses, and the fragment is told the request failed.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A failed friend request of the dialer: the error is shown and the button comes back.
 */
class FriendRequestErrorListener implements Response.ErrorListener {

    private final VideoConsumeFragment fragment;

    FriendRequestErrorListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(fragment.getActivity(), "15_106", error);
        fragment.scheduleAddFriendFailed();
    }
}
