/*
 * Handles a failed delete-friend request by showing the Volley error and hiding the list's loading
 * view, so the screen stops showing progress.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FriendDeleteErrorListener implements Response.ErrorListener {
    final FriendListActivity activity;

    FriendDeleteErrorListener(FriendListActivity aThis) {
        activity = aThis;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "15_108", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
