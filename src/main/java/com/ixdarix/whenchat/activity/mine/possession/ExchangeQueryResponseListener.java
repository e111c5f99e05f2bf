/*
 * Handles the reply to the exchange amount query. A result code of 100 shows the page body, stores
 * the reply on the activity and fills the totals from it. A consumed reply, any other code or a
 * parse failure shows the empty-tips view instead, with the server message or a parse-error toast
 * where ResponseHandler has not already reported.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import possessionproto.ExchangeProtos;

/**
 * This is the listener to handle the response of querying the exchange amount.
 */
class ExchangeQueryResponseListener implements Response.Listener<byte[]> {
    final ExchangeActivity activity;

    ExchangeQueryResponseListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleQueryResponse(response);
    }

    /**
     * 处理兑换金额相关的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleQueryResponse(byte[] bytes) {
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_145")) {
            activity.emptyTipsView.setVisibility(View.VISIBLE);
            return;
        }
        try {
            ExchangeProtos.ExchangeAmountResponse response = ExchangeProtos.ExchangeAmountResponse.parseFrom(bytes);
            if (100 == response.getResultCode()) {
                activity.bodyView.setVisibility(View.VISIBLE);
                // The reply is stored before updateAmount runs, because updateAmount reads the
                // currency and rates from exchangeInfo and would fall back to the default text if
                // it were still null.
                activity.exchangeInfo = response;
                activity.updateAmount(response.getTotalAmount());
            } else {
                activity.emptyTipsView.setVisibility(View.VISIBLE);
                ToastUtils.show(activity.context, response.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.emptyTipsView.setVisibility(View.VISIBLE);
            ResponseHandler.showParseErrorToast(activity.context, "14_145");
        }
    }
}
