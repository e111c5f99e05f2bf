/*
 * Handles the server reply to a Google payment notification. After the shared check it parses the
 * reply, shows the return message when the code is not 100, and deletes the notified order from
 * GooglePayOrderDatabase.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import pay.GooglePayProto;

/**
 * Google支付订单通知监听.
 */
class PayNotifyListener implements Response.Listener<byte[]> {

    final RechargePayActivity activity;
    /**
     * The order that was reported; its order id selects the row to delete.
     */
    final GooglePayProto.GooglePayReceive payOrder;

    PayNotifyListener(RechargePayActivity context, GooglePayProto.GooglePayReceive payOrder) {
        this.activity = context;
        this.payOrder = payOrder;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleResponse(bytes);
    }

    public void handleResponse(byte[] byteArray) {
        // When the shared handler takes the response, the order stays stored.
        if (ResponseHandler.handleResponse(activity.context, byteArray, "14_161")) {
            return;
        }
        try {
            GooglePayProto.GooglePayResponse payResponse = GooglePayProto.GooglePayResponse.parseFrom(byteArray);
            AppLogger.info(payResponse.toString());
            if (100 != payResponse.getReturnCode()) {
                ToastUtils.show(activity.context, payResponse.getReturnMessage());
            }
            // Runs even when the return code is not 100; the order stays stored only after a
            // handled response or a parse failure.
            GooglePayOrderDatabase.getInstance(activity.context).deleteOrder(payOrder.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_161");
        }
    }
}
