/*
 * Volley success callback for the PayPal order request. It hides the progress bar at once, lets
 * ResponseHandler screen the raw bytes, and parses an OrderResponse. On result 100 it opens
 * WebPayActivity on the returned pay URL with the order number appended. Other results and parse
 * failures show a message instead.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.PaypalSendRequest;
import com.ixdarix.whenchat.utils.ToastUtils;
import payment.PaypalPay.OrderResponse;

class PaypalOrderResponseListener implements Response.Listener<byte[]> {
    final RechargePayActivity activity;
    final PaypalSendRequest order;

    PaypalOrderResponseListener(RechargePayActivity activity, PaypalSendRequest order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onResponse(byte[] response) {
        activity.progressBar.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, response, "14_149")) {
            return;
        }
        try {
            OrderResponse orderResponse = OrderResponse.parseFrom(response);
            int rCode = orderResponse.getResult();
            if (100 == rCode) {//成功
                // The order number goes in as the Out_Trade_No query parameter, so a pay URL P and
                // order number N give P?Out_Trade_No=N.
                String url = orderResponse.getPayUrl() + "?Out_Trade_No=" + order.orderNo;
                WebPayActivity.start(((Activity) activity.context), "D", url, false, 101);
            } else {//其他，显示错误信息
                ToastUtils.show(activity.context, orderResponse.getReturnText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_149");
        }
    }
}
