/*
 * On a network failure of the exchange request, hides the loading view and reports the Volley
 * error under the tag "14_124"; exchangeInfo and the totals stay unchanged.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * This is to handle the network error of exchanging.
 */
class ExchangeErrorListener implements Response.ErrorListener {
    final ExchangeActivity activity;

    ExchangeErrorListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "14_124", error);
    }
}
