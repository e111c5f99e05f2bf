/*
 * Handles a failed dynamic-list request: it stops the pull-to-refresh spinner, marks an active
 * load-more as failed, and shows the error through ResponseHandler with the same flag string the
 * response listener uses.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class DynamicListErrorListener implements Response.ErrorListener {

    final DynamicListActivity activity;

    DynamicListErrorListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshLayout.setRefreshing(false);
        if (activity.adapter.isLoadingMore()) {
            activity.adapter.loadMoreFail();
        }
        final String iFlag = "18_102";
        ResponseHandler.showVolleyError(activity.context, iFlag, error);
    }

}
