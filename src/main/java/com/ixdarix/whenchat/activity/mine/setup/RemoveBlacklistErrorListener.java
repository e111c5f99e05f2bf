/*
 * Handles a failed removal request. It reports the error under "14_137", the tag
 * RemoveBlacklistListener uses, and hides the loading view that removeFromBlacklist showed.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class RemoveBlacklistErrorListener implements Response.ErrorListener {
    final BlackListActivity activity;

    RemoveBlacklistErrorListener(BlackListActivity blackListActivity) {
        activity = blackListActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_137", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
