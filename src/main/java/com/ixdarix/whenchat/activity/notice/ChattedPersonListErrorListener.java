/*
 * Handles a failed request for the chatted-person list. It shows the Volley error and stops the
 * pull-to-refresh spinner. If no rows are held, it also shows the empty-state view.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ChattedPersonListErrorListener implements Response.ErrorListener {
    private final ChattedPersonActivity activity;

    ChattedPersonListErrorListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(activity.context, "17_100", volleyError);
        activity.refreshLayout.setRefreshing(false);
        if (activity.chattedPersons.size() == 0)
            activity.bodyEmptyTipsView.setVisibility(View.VISIBLE);
    }
}
