package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PraiseDecreaseErrorListener implements Response.ErrorListener {
    final DynamicBrowseAdapter adapter;

    PraiseDecreaseErrorListener(DynamicBrowseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the shared Volley error message for a failed praise-decrease request, labelled
        // with the same code string as the matching response listener.
        ResponseHandler.showVolleyError(adapter.context, "18_103", error);
    }
}
