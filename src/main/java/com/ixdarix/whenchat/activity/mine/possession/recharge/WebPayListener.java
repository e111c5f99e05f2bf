/*
 * Handles the web-pay order reply. It hides the progress bar, then runs the shared check and
 * parses the reply. On result 100 it builds the payment page address from the returned URL, the
 * order number and, when one is known, the channel code. It then opens that address in
 * WebPayActivity.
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
 * 网页充值订单创建结果监听.
 */
class WebPayListener implements Response.Listener<byte[]> {

    final RechargePayActivity activity;
    final StripeSendRequest order;

    WebPayListener(RechargePayActivity context, StripeSendRequest order) {
        this.activity = context;
        this.order = order;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] byteArray) {
        activity.progressBar.setVisibility(View.GONE);
        if (ResponseHandler.handleResponse(activity.context, byteArray, "14_164")) {
            return;
        }
        try {
            StripePay.WebPayResponse payResponse = StripePay.WebPayResponse.parseFrom(byteArray);
            AppLogger.info(payResponse.toString());
            if (100 == payResponse.getResult()) {
                // Values are joined as plain text: returned URL U and order number N give
                // "U?OutTradeNo=N", and channel code C adds "&ChannelNumber=C".
                String payUrl = payResponse.getPayUrl() + "?OutTradeNo=" + order.orderNo;
                String channelCode = ChannelInfo.getChannelCode(activity.context);
                if (StringUtils.isNotEmpty(channelCode)){
                    payUrl = payUrl +"&ChannelNumber="+channelCode;
                }
                // The cast requires the listener's context to be an Activity; the flag "F", true
                // and the request code 0x67 are passed to WebPayActivity.start unchanged.
                WebPayActivity.start((Activity) activity.context, "F", payUrl, true, 0x67);
            } else {
                ToastUtils.show(activity.context, payResponse.getReturnText());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_164");
        }
    }
}
