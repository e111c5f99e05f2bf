/*
 * Volley success callback for the Alipay order request. It screens the raw bytes with
 * ResponseHandler, parses a QueryOrderResponse, and on result 100 hands the order number and
 * returned sign to the activity's payWithAlipay. Every other path hides the progress bar and shows
 * a message.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import payment.AlipaySign.QueryOrderResponse;

class AlipayOrderResponseListener implements Response.Listener<byte[]> {
    final RechargePayActivity activity;
    final String orderNo;

    AlipayOrderResponseListener(RechargePayActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true return means ResponseHandler has already dealt with the response, so parsing is
        // skipped.
        if (ResponseHandler.handleResponse(activity.context, response, "14_109")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            QueryOrderResponse orderResponse = QueryOrderResponse.parseFrom(response);
            int rCode = orderResponse.getResult();
            if (100 == rCode) {//成功
                // The progress bar stays visible on this path while payWithAlipay carries the
                // payment on.
                activity.payWithAlipay(orderNo, orderResponse.getSign());
            } else {
                ToastUtils.show(activity.context, orderResponse.getReturnText());
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_109");
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
