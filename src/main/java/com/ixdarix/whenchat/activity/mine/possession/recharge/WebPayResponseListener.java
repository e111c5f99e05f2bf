/*
 * Turns the PayPal order reply into an in-app web payment. The loading bar is hidden first, so
 * every outcome clears it; when ResponseHandler.handleResponse returns false the bytes are parsed
 * as an OrderResponse. Result 100 opens WebPayActivity with type "D", flag false and request code
 * 101, any other result toasts the server text, and a parse failure toasts a parse error.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.PaypalSendRequest;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.PaypalPay;

/**
 * 网络请求结果监听
 */
class WebPayResponseListener implements Response.Listener<byte[]> {
    final RechargePayFragment fragment;
    final PaypalSendRequest request;

    WebPayResponseListener(RechargePayFragment fragment, PaypalSendRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        fragment.loadingBar.setVisibility(View.GONE);
        if (!ResponseHandler.handleResponse(fragment.context, response, "14_149")) {
            try {
                PaypalPay.OrderResponse orderResponse = PaypalPay.OrderResponse.parseFrom(response);
                if (100 == orderResponse.getResult()) {
                    // The parameter here is Out_Trade_No, unlike OutTradeNo on the Stripe path,
                    // e.g. base /pay and order 42 give /pay?Out_Trade_No=42.
                    String payUrl = orderResponse.getPayUrl() + "?Out_Trade_No=" + request.orderNo;
                    WebPayActivity.start((Activity) fragment.context, "D", payUrl, false, 101);
                } else {
                    ToastUtils.show(fragment.context, orderResponse.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_149");
            }
        }
    }
}
