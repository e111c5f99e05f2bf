/*
 * Success callback for the recharge order request. The bytes first go through ResponseHandler; if
 * it does not consume them, they are parsed as a ChargeOrderResponse. A result of 100 passes a
 * built order string to the activity's requestAlipaySign and keeps the spinner up. Every other
 * path ends with the progress bar hidden.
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
 * 支付订单请求成功回调
 */
class PayResponseListener implements Response.Listener<byte[]> {
	final RechargePayActivity activity;
	final AliPayIncreaseRequest order;

	PayResponseListener(RechargePayActivity activity, AliPayIncreaseRequest request) {
		this.activity = activity;
		this.order = request;
	}

	@Override
	public void onResponse(byte[] bytes) {
		handleResponse(bytes);
	}

	public void handleResponse(byte[] response) {
		// A true result means ResponseHandler has already dealt with the bytes, so parsing is
		// skipped.
		if (ResponseHandler.handleResponse(activity.context, response, "14_110")) {
			activity.progressBar.setVisibility(View.GONE);
			return;
		}
		try {
			AlipayCharge.ChargeOrderResponse reply = AlipayCharge.ChargeOrderResponse.parseFrom(response);
			int resultCode = reply.getResult();// 响应结果码
			switch (resultCode) {
				// 100 is the only success code. The server's order number is combined with the
				// original order into the order string, which the server then signs; the spinner is
				// left visible.
				case 100:
					String signInfo = AlipayOrder.buildOrderInfo(order, reply.getOutTradeNo());
					activity.requestAlipaySign(signInfo);
					break;
				default:
					ToastUtils.show(activity.context, reply.getReturnText());
					activity.progressBar.setVisibility(View.GONE);
					break;
			}
		} catch (Exception e) {
			// Catches a parse failure, and also any exception thrown while building the order
			// string or calling requestAlipaySign.
			e.printStackTrace();
			ResponseHandler.showParseErrorToast(activity.context, "14_110");
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
