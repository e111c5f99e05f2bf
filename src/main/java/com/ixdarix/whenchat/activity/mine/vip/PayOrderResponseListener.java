/*
 * Handles the reply to the Alipay order request. After generic handling by ResponseHandler, it
 * parses a PayOrderResponse. On code 100, it builds the Alipay order string from the request and
 * the returned data and hands it to the activity for signing. The progress bar is hidden on every
 * path except success, where it stays up through the signing step.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.vip.VipAliPayRequest;
import com.ixdarix.whenchat.pay.AlipayOrder;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import payment.PayOrderApi;

class PayOrderResponseListener implements Response.Listener<byte[]> {
    
    final VIPRechargePayActivity activity;
    final VipAliPayRequest request;
    
    PayOrderResponseListener(VIPRechargePayActivity activity, VipAliPayRequest request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onResponse(byte[] o) {
        handleResponse(o);
    }
    
    public void handleResponse(byte[] responseBytes) {
        // Unlike the H5 and web listeners, this one does not hide the bar at the start, because
        // the success path must keep it visible.
        if (ResponseHandler.handleResponse(activity.context, responseBytes, request.productCode)) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        
        try {
            PayOrderApi.PayOrderResponse response = PayOrderApi.PayOrderResponse.parseFrom(responseBytes);
            AppLogger.info(response.toString());
            if (100 == response.getCode()) {
                // 构建订单数据
                String payInfo = AlipayOrder.buildOrderInfo(request, response.getData());
                // Control passes to the activity here; the signing request then continues the
                // payment, with the bar still shown.
                activity.requestAlipaySign(payInfo);
            } else {
                ToastUtils.show(activity.context, response.getMessage());
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The parse-error toast uses the request's product code, which is the same code used
            // for network errors.
            ResponseHandler.showParseErrorToast(activity.context, request.productCode);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
    
}
