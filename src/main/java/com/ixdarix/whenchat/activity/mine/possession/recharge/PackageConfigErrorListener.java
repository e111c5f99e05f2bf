/*
 * On a network failure of the package configuration request, hides the loading view and then shows
 * the Volley error under code 14_108; the package list and current selection stay as they were.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PackageConfigErrorListener implements Response.ErrorListener {
    final RechargeSetMealFragment fragment;

    PackageConfigErrorListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(fragment.context, "14_108", volleyError);
    }
}
