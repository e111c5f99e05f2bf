/*
 * Shows the shared Volley error message for a failed share report, labelled with the same code
 * string as the matching response listener.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ShareErrorListener implements Response.ErrorListener {
    final DynamicBrowseAdapter adapter;

    ShareErrorListener(DynamicBrowseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(adapter.context, "18_106", error);
    }
}
