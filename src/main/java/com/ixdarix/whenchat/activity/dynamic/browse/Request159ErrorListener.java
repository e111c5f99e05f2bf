package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Reports Volley failures for the request tagged "14_159" through ResponseHandler.showVolleyError;
 * no view on the detail screen is changed.
 */
class Request159ErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    Request159ErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_159", error);
    }
}
