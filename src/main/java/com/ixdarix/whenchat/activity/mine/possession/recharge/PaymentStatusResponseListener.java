/*
 * Handles the order query reply that comes before an Alipay payment. After
 * ResponseHandler.handleResponse returns false the bytes are parsed as a QueryOrderResponse; on
 * result 100 the stored url and the returned sign go to startAlipayPayment with the loading bar
 * left visible, while any other result or a parse error shows a toast and hides the bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.AlipaySign;

/**
 * 网络请求结果监听
 */
class PaymentStatusResponseListener implements Response.Listener<byte[]> {
    final RechargePayFragment fragment;
    /**
     * Given at construction and passed unchanged to startAlipayPayment together with the returned
     * sign.
     */
    final String url;

    PaymentStatusResponseListener(RechargePayFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        if (ResponseHandler.handleResponse(fragment.context, response, "14_109")) {
            fragment.loadingBar.setVisibility(View.GONE);
        } else {
            try {
                AlipaySign.QueryOrderResponse queryResponse = AlipaySign.QueryOrderResponse.parseFrom(response);
                if (100 == queryResponse.getResult()) {
                    fragment.startAlipayPayment(url, queryResponse.getSign());
                } else {
                    ToastUtils.show(fragment.context, queryResponse.getReturnText());
                    fragment.loadingBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_109");
                fragment.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
