/*
 * Handles a failed add-friend request: it shows the Volley error through ResponseHandler with tag
 * "15_106", then calls the fragment's scheduleAddFriendFailed.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FriendRequestErrorListener implements Response.ErrorListener {
    final VideoAcquireFragment owner;

    FriendRequestErrorListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(owner.getActivity(), "15_106", error);
        owner.scheduleAddFriendFailed();
    }
}
