/*
 * Handles a failed set-remark request: it hides the friend list's loading view and shows the
 * Volley error under the request's tag.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class FriendRemarkErrorListener implements Response.ErrorListener {
    final FriendListActivity activity;

    FriendRemarkErrorListener(FriendListActivity aThis) {
        activity = aThis;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "15_109", error);
    }
}
