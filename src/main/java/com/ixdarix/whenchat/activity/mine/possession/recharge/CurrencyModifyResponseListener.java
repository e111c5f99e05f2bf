/*
 * Handles the reply to the currency-modify request. When ResponseHandler.handleResponse returns
 * false the bytes are parsed as a SimpleResponse; result 100 reloads the packages through
 * requestPackageConfig, whose reply also sets the new moneyType, and any other result shows the
 * server's return text.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import account.CurrencyModify;

class CurrencyModifyResponseListener implements Response.Listener<byte[]> {
    final RechargeSetMealFragment fragment;

    CurrencyModifyResponseListener(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (ResponseHandler.handleResponse(fragment.context, response, "14_158")) {
            fragment.loadingView.setVisibility(View.GONE);
        } else {
            try {
                CurrencyModify.SimpleResponse resultResponse = CurrencyModify.SimpleResponse.parseFrom(response);
                AppLogger.info(resultResponse.toString());
                if (100 == resultResponse.getResult()) {
                    fragment.requestPackageConfig();
                } else {
                    ToastUtils.show(fragment.context, resultResponse.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_158");
            }
            // Hidden after the success, failure and parse-error branches alike;
            // requestPackageConfig does not show it again, so the reload runs without the overlay.
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
