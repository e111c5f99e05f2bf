/*
 * Handles the reply to the Alipay charge-order request and, on success, passes an order string on
 * for signing. The reply goes to ResponseHandler.handleResponse first and is parsed as a
 * ChargeOrderResponse only when that returns false. Result 100 builds the order info from the
 * original request plus the returned trade number and calls requestAlipaySign, leaving the loading
 * bar visible for that step; every other path hides it.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.AliPayIncreaseRequest;
import com.ixdarix.whenchat.pay.AlipayOrder;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.AlipayCharge;

/**
 * 网络请求结果监听
 */
class ChargeOrderResponseListener implements Response.Listener<byte[]> {
    final RechargePayFragment fragment;
    final AliPayIncreaseRequest request;

    ChargeOrderResponseListener(RechargePayFragment fragment, AliPayIncreaseRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (ResponseHandler.handleResponse(fragment.context, response, "14_110")) {
            fragment.loadingBar.setVisibility(View.GONE);
        } else {
            try {
                // parseFrom throws on malformed bytes, and the catch turns that, or any exception
                // from building or signing, into a parse-error toast with the bar hidden.
                AlipayCharge.ChargeOrderResponse chargeOrderResponse = AlipayCharge.ChargeOrderResponse.parseFrom(response);
                if (100 == chargeOrderResponse.getResult()) {
                    String orderInfo = AlipayOrder.buildOrderInfo(request, chargeOrderResponse.getOutTradeNo());
                    fragment.requestAlipaySign(orderInfo);
                } else {
                    ToastUtils.show(fragment.context, chargeOrderResponse.getReturnText());
                    fragment.loadingBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_110");
                fragment.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
