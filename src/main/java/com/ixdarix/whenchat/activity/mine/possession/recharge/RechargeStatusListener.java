/*
 * Handles the reply to a currency change. On result 100 it asks RechargeActivity to request the
 * packages again, which also reloads the currency from the new list. On other codes it shows the
 * return text. The loading view is hidden on every path.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import account.CurrencyModify;

/**
 * 响应监听, 成功后重新请求套餐.
 */
class RechargeStatusListener implements Response.Listener<byte[]> {
    final RechargeActivity activity;

    RechargeStatusListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        // The final line is not reached on this path, so the loading view is hidden here.
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_158")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            CurrencyModify.SimpleResponse statusResponse = CurrencyModify.SimpleResponse.parseFrom(bytes);
            AppLogger.info(statusResponse.toString());
            if (100 == statusResponse.getResult()) {
                activity.requestPackages(true);
            } else {
                ToastUtils.show(activity.context, statusResponse.getReturnText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_158");
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
