/*
 * Handles a network failure of the H5 payment order request. It shows the Volley error tagged with
 * the request's product code, then hides the activity's progress bar so the screen stops waiting.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.vip.VipPaypalPayRequest;

class H5PayErrorListener implements Response.ErrorListener {
    
    final VIPRechargePayActivity activity;
    final VipPaypalPayRequest request;
    
    H5PayErrorListener(VIPRechargePayActivity activity, VipPaypalPayRequest request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, request.productCode, error);
        // The success listener hides the bar first thing, so this is the matching step for the
        // failure path.
        activity.progressBar.setVisibility(View.GONE);
    }
    
}
