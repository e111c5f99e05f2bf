/*
 * Handles the server reply to a VIP purchase request. On code 100 it sends the local broadcast
 * WCActionVIPChanged to any receiver in the app; otherwise it shows the server's message. In both
 * of those cases it then deletes the request's order id from GooglePayOrderDatabase.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import vip.VipPurchaseApi;

class VipPurchaseResponseListener implements Response.Listener<byte[]> {
    
    final VIPRechargePayActivity activity;
    /**
     * The request is kept so its order id can be removed from the local order store once the
     * server has answered.
     */
    final VipPurchaseApi.VipPurchaseRequest request;
    
    VipPurchaseResponseListener(VIPRechargePayActivity activity, VipPurchaseApi.VipPurchaseRequest request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onResponse(byte[] o) {
        handleResponse(o);
    }
    
    public void handleResponse(byte[] responseBytes) {
        // If ResponseHandler handles the reply, this returns before the delete, so the stored
        // order stays in the database.
        if (ResponseHandler.handleResponse(activity.context, responseBytes, "14_163")) {
            return;
        }
        
        try {
            VipPurchaseApi.VipPurchaseResponse response = VipPurchaseApi.VipPurchaseResponse.parseFrom(responseBytes);
            AppLogger.info(response.toString());
            if (100 == response.getCode()) {
                LocalBroadcastManager.getInstance(activity.context).sendBroadcast(new Intent("WCActionVIPChanged"));
            } else {
                ToastUtils.show(activity.context, response.getMessage());
            }
            // The delete runs after both a success and a server rejection, but not after a parse
            // failure, which jumps to the catch and leaves the order stored.
            GooglePayOrderDatabase.getInstance(activity.context).deleteOrder(request.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_163");
        }
    }
    
}
