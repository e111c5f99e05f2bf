/*
 * Network-failure listener for the praise-increase request on the dynamic detail screen, tagged
 * "18_104", the same tag its response listener uses.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Volley error callback for request "18_104"; it only reports the failure through the shared
 * handler and changes no view state.
 */
class DetailPraiseIncreaseErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    DetailPraiseIncreaseErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "18_104", error);
    }
}
