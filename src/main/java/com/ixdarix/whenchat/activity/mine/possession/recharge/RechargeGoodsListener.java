/*
 * Handles the recharge package list for RechargeActivity. On result 100 it takes the currency from
 * the reply and replaces the shown packages with the received ones. It then passes them to
 * checkNewPackage and refreshes the adapter. packageLoadState becomes 3 on success and 2 on any
 * failure, and showContentIfReady runs on every path.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

import pay.ChargeProto;
import payment.PayPackageConfig;

/**
 * 充值套餐信息响应监听.
 */
class RechargeGoodsListener implements Response.Listener<byte[]> {
    final RechargeActivity activity;

    RechargeGoodsListener(RechargeActivity context) {
        this.activity = context;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] bytes) {
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_108")) {
            activity.packageLoadState = 2;
            activity.showContentIfReady();
            return;
        }
        try {
            PayPackageConfig.GoodsListResponse goodsResponse = PayPackageConfig.GoodsListResponse.parseFrom(bytes);
            AppLogger.info(goodsResponse.toString());
            if (100 == goodsResponse.getResult()) {
                // The reply's money type overwrites activity.currency, which
                // PossessionSelectListener compares against when skipping a repeated pick.
                activity.currency = goodsResponse.getMoneyType();
                List<ChargeProto.ChargeOrder> receivePackages = goodsResponse.getChargePackageList();
                // A null list keeps the old packages, but the state is still set to 3.
                if (receivePackages != null) {
                    activity.packages.clear();
                    // The list is cleared and refilled in place, so the same list object that
                    // packageAdapter is notified about now holds the new packages.
                    activity.packages.addAll(receivePackages);
                    activity.checkNewPackage(receivePackages);
                    activity.packageAdapter.notifyDataSetChanged();
                }
                activity.packageLoadState = 3;
            } else {
                ToastUtils.show(activity.context, goodsResponse.getReturnText());
                activity.packageLoadState = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_108");
            activity.packageLoadState = 2;
        }
        activity.showContentIfReady();
    }
}
