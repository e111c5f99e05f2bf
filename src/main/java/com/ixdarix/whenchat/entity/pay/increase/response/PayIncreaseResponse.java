/*
 * Turns the server's binary reply to a top-up payment request into a plain object. fromBytes
 * parses the PayIncrease protobuf, logs it, and copies each field across, keeping the amount as
 * text.
 */
package com.ixdarix.whenchat.entity.pay.increase.response;

import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;

import resultproto.PayIncreaseProto;

/***
 * 充值支付请求响应
 */

public class PayIncreaseResponse extends ResponseHandler {
    public int resultCode;
    public String orderId;
    public String payUrl;
    public String clientType;
    public String amount;
    public int status;

    /**
     * Private, so instances come only from fromBytes.
     */
    private PayIncreaseResponse() {
    }

    public static PayIncreaseResponse fromBytes(byte[] responseBytes) throws Exception {
        // Malformed bytes make parseFrom throw, and the exception passes straight to the caller,
        // so no half-filled response is ever returned.
        PayIncreaseProto.PayIncrease res = PayIncreaseProto.PayIncrease.parseFrom(responseBytes);
        AppLogger.info(res.toString());
        PayIncreaseResponse response = new PayIncreaseResponse();
        response.resultCode = res.getResultCode();
        response.orderId = res.getOrderId();
        response.payUrl = res.getPayUrl();
        response.clientType = res.getClientType();
        // String.valueOf renders the numeric amount as text, for example a floating value of 6
        // becomes "6.0".
        response.amount = String.valueOf(res.getAmount());
        response.status = res.getStatus();
        return response;
    }

}
