/*
 * Handles a failed add-friend network request from ChattedPersonActivity by showing the Volley
 * error through ResponseHandler, tagged with the same string the matching success listener uses.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class AddFriendErrorListener implements Response.ErrorListener {
    private final ChattedPersonActivity activity;

    AddFriendErrorListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(activity.context, "15_106", volleyError);
    }
}
