/*
 * On a network failure of the amount query, shows the empty-tips view and reports the Volley error
 * under the tag "14_145"; exchangeInfo is left unset, so a tap on exchange sends nothing.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * This is to handle the network error of querying the exchange amount.
 */
class ExchangeQueryErrorListener implements Response.ErrorListener {
    final ExchangeActivity activity;

    ExchangeQueryErrorListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.emptyTipsView.setVisibility(View.VISIBLE);
        ResponseHandler.showVolleyError(activity.context, "14_145", error);
    }
}
