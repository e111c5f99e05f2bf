/*
 * Network-failure side of the praise-decrease request on the dynamic detail screen; it needs the
 * activity only for its context and leaves the screen as it is.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Volley error callback for request "18_103"; it reports the failure through the shared handler
 * with that tag.
 */
class DetailPraiseDecreaseErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    DetailPraiseDecreaseErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "18_103", error);
    }
}
