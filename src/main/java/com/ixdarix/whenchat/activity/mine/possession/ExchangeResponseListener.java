/*
 * Handles the reply to an exchange request. The loading view is hidden first on every path. On a
 * result code of 100 a local possession-changed broadcast goes out, a success toast shows and the
 * totals are redrawn from the new total in the reply; other codes show the server message.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import possessionproto.ZbProtos;

/**
 * This is the listener to handle the response of exchanging.
 */
class ExchangeResponseListener implements Response.Listener<byte[]> {
    final ExchangeActivity activity;

    ExchangeResponseListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleExchangeResponse(response);
    }

    /**
     * 处理兑换周播币的明细接口的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleExchangeResponse(byte[] bytes) {
        activity.loadingView.setVisibility(View.GONE);
        // A reply that ResponseHandler consumes leaves the totals as they were.
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_124")) {
            return;
        }
        try {
            ZbProtos.ZbExchangeResponse response = ZbProtos.ZbExchangeResponse.parseFrom(bytes);
            if (100 == response.getResultCode()) {
                // 发送广播以通知网络已更新用户兑换周播币：
                LocalBroadcastManager.getInstance(activity.context).sendBroadcast(new Intent("WCActionPossessionChanged"));
                ToastUtils.show(activity.context, R.string.wc_exchange_success);
                // updateAmount still uses the currency and rates from the stored query reply; only
                // the total comes from this reply.
                activity.updateAmount(response.getTotalAmount());
            } else {
                ToastUtils.show(activity.context, response.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_124");
        }
    }
}
