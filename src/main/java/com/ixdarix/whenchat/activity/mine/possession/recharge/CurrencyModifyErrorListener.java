/*
 * On a network failure of the currency-modify request, shows the Volley error under code 14_158
 * and hides the loading view that requestCurrencyModify made visible.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class CurrencyModifyErrorListener implements Response.ErrorListener {
    final RechargeSetMealFragment fragment;

    CurrencyModifyErrorListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(fragment.context, "14_158", volleyError);
        fragment.loadingView.setVisibility(View.GONE);
    }
}
