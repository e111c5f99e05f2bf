/*
 * Handles a failed earnings detail request by reporting the Volley error under the activity's
 * route code and then closing the list's refresh state.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class EarningsDetailErrorListener implements Response.ErrorListener {

    final EarningsDetailBrowseActivity activity;

    EarningsDetailErrorListener(EarningsDetailBrowseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports with the port tag and always ends the refresh.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, activity.request.routeCode, error);
        // Ends the pull-to-refresh state so the list can be pulled again after the failure.
        activity.listView.onRefreshComplete();
    }

}
