/*
 * Volley error callback for the recharge order request: it reports the failure through
 * ResponseHandler with the same code string the success listener uses, then hides the activity's
 * progress bar so the page can be used again.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.pay.increase.AliPayIncreaseRequest;

/**
 * 支付订单请求失败回调
 */
class PayErrorListener implements Response.ErrorListener {
	final RechargePayActivity activity;
	final AliPayIncreaseRequest order;

	PayErrorListener(RechargePayActivity activity, AliPayIncreaseRequest request) {
		this.activity = activity;
		this.order = request;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		ResponseHandler.showVolleyError(activity.context, "14_110", volleyError);
		activity.progressBar.setVisibility(View.GONE);
	}
}
