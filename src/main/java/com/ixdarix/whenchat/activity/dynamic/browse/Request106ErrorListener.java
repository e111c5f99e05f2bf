/*
 * Reports Volley failures for the request tagged "18_106" through ResponseHandler.showVolleyError
 * and changes nothing else on the detail screen.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class Request106ErrorListener implements Response.ErrorListener {
    final DynamicDetailActivity activity;

    Request106ErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "18_106", error);
    }
}
