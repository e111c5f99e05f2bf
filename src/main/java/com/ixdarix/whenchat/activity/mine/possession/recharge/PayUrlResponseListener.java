/*
 * Turns the Stripe pay-URL reply into an in-app web payment. The loading bar is hidden at once, so
 * every outcome clears it. When ResponseHandler.handleResponse returns false the bytes are parsed
 * as a WebPayResponse; result 100 opens WebPayActivity with type "F", flag true and request code
 * 103, while other results toast the server text.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.StripeSendRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.StripePay;

/**
 * 网络请求结果监听
 */
class PayUrlResponseListener implements Response.Listener<byte[]> {
    final RechargePayFragment fragment;
    final StripeSendRequest request;

    PayUrlResponseListener(RechargePayFragment fragment, StripeSendRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        fragment.loadingBar.setVisibility(View.GONE);
        if (!ResponseHandler.handleResponse(fragment.context, response, "14_164")) {
            try {
                StripePay.WebPayResponse webPayResponse = StripePay.WebPayResponse.parseFrom(response);
                AppLogger.info(webPayResponse.toString());
                if (100 == webPayResponse.getResult()) {
                    // The order number goes in as the first query parameter and a non-empty
                    // channel code as a second, e.g. payUrl /pay, order 42 and channel 7 give
                    // /pay?OutTradeNo=42&ChannelNumber=7.
                    String payUrl = webPayResponse.getPayUrl() + "?OutTradeNo=" + request.orderNo;
                    String channelNumber = ChannelInfo.getChannelCode(fragment.context);
                    if (StringUtils.isNotEmpty(channelNumber)) {
                        payUrl += "&ChannelNumber=" + channelNumber;
                    }
                    WebPayActivity.start((Activity) fragment.context, "F", payUrl, true, 103);
                } else {
                    ToastUtils.show(fragment.context, webPayResponse.getReturnText());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_164");
            }
        }
    }
}
