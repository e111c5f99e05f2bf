/*
 * Handles the server reply to the Google Pay order created in createGoogleOrder. It hides the
 * loading bar and lets ResponseHandler deal with generic replies. It then parses a ChargeResponse
 * and, on return code 100, starts the Play purchase flow for the order's product with the server
 * order number as developer payload, which PurchaseFinishedListener later checks through
 * verifyPurchase.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.order.ChargeResponse;

class CreateOrderResponseListener implements Response.Listener<byte[]> {

    final RechargePayFragment fragment;

    CreateOrderResponseListener(RechargePayFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onResponse(byte[] response) {
        handleOrderResponse(response);
    }

    public void handleOrderResponse(byte[] response) {
        fragment.loadingBar.setVisibility(View.GONE);
        // When handleResponse returns true the reply counts as already handled and nothing more
        // happens.
        if (!ResponseHandler.handleResponse(fragment.context, response, "14_160")) {
            try {
                ChargeResponse pcs = ChargeResponse.parseFrom(response);
                AppLogger.debug(pcs.toString());
                if (100 == pcs.getReturnCode()) {
                    // googlePayOrder was assigned in createGoogleOrder before this request was
                    // sent, so its orderNo belongs to this reply.
                    fragment.launchPurchaseFlow(fragment.order.getProductId(), fragment.googlePayOrder.orderNo);
                } else {
                    ToastUtils.show(fragment.context, pcs.getReturnMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that fails to parse, or any other exception thrown while launching the
                // flow, ends in this parse-error toast.
                ResponseHandler.showParseErrorToast(fragment.context, "14_160");
            }
        }
    }
}
