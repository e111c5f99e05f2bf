/*
 * Handles a network failure of the request reported under the fixed code "14_109". It shows the
 * Volley error under that code and hides the progress bar.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class QueryOrderErrorListener implements Response.ErrorListener {
    
    final VIPRechargePayActivity activity;
    
    QueryOrderErrorListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // This is the same fixed code QueryOrderResponseListener uses, so network and reply errors
        // are reported alike.
        ResponseHandler.showVolleyError(activity.context, "14_109", error);
        activity.progressBar.setVisibility(View.GONE);
    }
    
}
