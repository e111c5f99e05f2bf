/*
 * Reports Volley failures for the request tagged "18_101" through ResponseHandler.showVolleyError;
 * no view on the detail screen is changed.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class Request101ErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    Request101ErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "18_101", error);
    }
}
