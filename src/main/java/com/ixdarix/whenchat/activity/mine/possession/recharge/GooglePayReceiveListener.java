/*
 * Handles the server reply to the Google Play receipt sent by submitGoogleReceipt. It keeps the
 * GooglePayReceive that was sent so that, once a reply parses, the matching record saved in
 * GooglePayOrderDatabase can be removed by its order id.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import pay.GooglePayProto.GooglePayReceive;
import pay.GooglePayProto.GooglePayResponse;

class GooglePayReceiveListener implements Response.Listener<byte[]> {

    final RechargePayFragment fragment;

    final GooglePayReceive order;

    GooglePayReceiveListener(RechargePayFragment owner, GooglePayReceive order) {
        this.fragment = owner;
        this.order = order;
    }

    @Override
    public void onResponse(byte[] response) {
        handleReceiptResponse(response);
    }

    public void handleReceiptResponse(byte[] response) {
        // If ResponseHandler handles the reply itself, the local order record is kept.
        if (!ResponseHandler.handleResponse(fragment.context, response, "14_161")) {
            try {
                GooglePayResponse pcs = GooglePayResponse.parseFrom(response);
                AppLogger.debug(pcs.toString());
                // Any return code other than 100 shows the server message, but the saved order is
                // still deleted below.
                if (100 != pcs.getReturnCode()) {
                    ToastUtils.show(fragment.context, pcs.getReturnMessage());
                }

                // the server has answered, drop the locally saved order
                GooglePayOrderDatabase.getInstance(fragment.context).deleteOrder(order.getOrderId());
            } catch (Exception e) {
                // On a parse failure the local record also stays in the database.
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(fragment.context, "14_161");
            }
        }
    }
}
