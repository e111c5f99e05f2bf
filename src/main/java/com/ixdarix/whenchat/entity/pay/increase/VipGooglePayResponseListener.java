/*
 * Handles the server's answer to a VIP purchase confirmation sent by PurchaseProcessor. It parses
 * the reply as a VipPurchaseResponse, logs it, and deletes the order whose id the original request
 * carried from GooglePayOrderDatabase.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import android.content.Context;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.utils.AppLogger;

import vip.VipPurchaseApi;

final class VipGooglePayResponseListener implements Response.Listener<byte[]> {

    final VipPurchaseApi.VipPurchaseRequest request;
    final Context context;

    VipGooglePayResponseListener(Context context, VipPurchaseApi.VipPurchaseRequest request) {
        this.context = context;
        this.request = request;
    }

    // 当接收到数据时
    @Override
    public void onResponse(byte[] response) {
        try {
            // If parsing throws, the catch block only prints the exception and the order remains
            // stored.
            VipPurchaseApi.VipPurchaseResponse result = VipPurchaseApi.VipPurchaseResponse.parseFrom(response);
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
