/*
 * On a network failure of the label delete request, hides the loading view and reports the Volley
 * error under the tag "14_172".
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * This is to handle the error message for deleting a user's label.
 */
class LabelDeleteErrorListener implements Response.ErrorListener {
    final LabelsModifyActivity activity;

    LabelDeleteErrorListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The label lists and the flow layout are left as they were, so the label stays on screen.
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "14_172", error);
    }
}
