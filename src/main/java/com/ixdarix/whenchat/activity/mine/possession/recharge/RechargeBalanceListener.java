/*
 * Handles the balance reply for RechargeActivity. On code 100 it shows the balance next to the
 * diamond icon. The outcome is recorded in zbLoadState: 3 after success, and 2 after a handled
 * response, another code or a parse failure. Every path ends with showContentIfReady, which the
 * goods listener also calls after setting packageLoadState.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.RechargeBalance;

/**
 * 余额信息响应监听.
 */
class RechargeBalanceListener implements Response.Listener<byte[]> {
    final RechargeActivity activity;

    RechargeBalanceListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_113")) {
            activity.zbLoadState = 2;
            activity.showContentIfReady();
            return;
        }
        try {
            RechargeBalance.RechargeBalanceResponse balanceResponse = RechargeBalance.RechargeBalanceResponse.parseFrom(bytes);
            if (100 == balanceResponse.getCode()) {
                // Kept on the activity as well as shown, so other code can read the amount without
                // parsing the text view.
                activity.chargedAmount = balanceResponse.getBalance();
                activity.diamondIcon.setVisibility(View.VISIBLE);
                activity.zbAmountView.setText(balanceResponse.getBalance() + "");
                activity.zbLoadState = 3;
            } else {
                ToastUtils.show(activity.context, balanceResponse.getMessage());
                activity.zbLoadState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_113");
            activity.zbLoadState = 2;
        }
        activity.showContentIfReady();
    }
}
