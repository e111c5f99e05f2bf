/*
 * Volley error callback for the Google Pay order posted by createGoogleOrder: it shows the error
 * with code 14_160 and hides the loading bar that createGoogleOrder made visible.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class CreateOrderErrorListener implements Response.ErrorListener {

    final RechargePayFragment fragment;

    CreateOrderErrorListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(fragment.context, "14_160", error);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
