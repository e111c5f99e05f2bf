/*
 * Shows the Volley error for the VIP purchase request under the fixed code "14_163". Unlike the
 * other error listeners, it does not touch a progress bar.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class VipPurchaseErrorListener implements Response.ErrorListener {
    
    final VIPRechargePayActivity activity;
    
    VipPurchaseErrorListener(VIPRechargePayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // No UI state is reset here because the response listener never changes any.
        ResponseHandler.showVolleyError(activity.context, "14_163", error);
    }
    
}
