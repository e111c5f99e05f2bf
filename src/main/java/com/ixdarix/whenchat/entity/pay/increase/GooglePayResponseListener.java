/*
 * Handles the server's answer to a diamond purchase confirmation sent by PurchaseProcessor. It
 * parses the reply as a GooglePayResponse, logs it, and removes the matching order from
 * GooglePayOrderDatabase by the order id of the request it was created with.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.utils.AppLogger;

import pay.GooglePayProto;
import pay.GooglePayProto.GooglePayResponse;

final class GooglePayResponseListener implements Response.Listener<byte[]> {

    final GooglePayProto.GooglePayReceive request;
    final Context context;

    GooglePayResponseListener(Context context, GooglePayProto.GooglePayReceive request) {
        this.context = context;
        this.request = request;
    }

    // 当接收到数据时
    @Override
    public void onResponse(byte[] response) {
        try {
            // A malformed body makes parseFrom throw. The catch block only prints the exception,
            // so the order is not deleted in that case.
            GooglePayResponse result = GooglePayResponse.parseFrom(response);
            if (result != null) {
                AppLogger.info(result.toString());
                GooglePayOrderDatabase database = GooglePayOrderDatabase.getInstance(context);
                database.deleteOrder(request.getOrderId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
