package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * This is to handle the error message for saving a user's nick name to the network.
 */
class NickNameSaveErrorListener implements Response.ErrorListener {
    final NickNameModifyActivity activity;

    NickNameSaveErrorListener(NickNameModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the Volley error under tag "14_102", the same tag the response path uses, then
        // hides the loading view.
        ResponseHandler.showVolleyError(activity.activityContext, "14_102", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
