/*
 * Handles a failed friend-list request on FriendListActivity by hiding the loading view, so it
 * does not stay on screen, and showing the Volley error through ResponseHandler with the request's
 * tag.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FriendListErrorListener implements Response.ErrorListener {
    private final FriendListActivity activity;

    FriendListErrorListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "14_166", volleyError);
    }
}
