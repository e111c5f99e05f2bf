/*
 * Volley error callback for the currency-change request of VIPH5Activity. It reports the network
 * error through ResponseHandler and hides the activity's loading view.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 *VipH5货币变更的网络错误监听器
 */
class VIPH5ErrorListener implements Response.ErrorListener {
    final VIPH5Activity activity;

    VIPH5ErrorListener(VIPH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_158", error);
        activity.loadingView.setVisibility(View.GONE);
    }

}
