/*
 * Turns a diamond or VIP purchase request and the server's order number into one Alipay order
 * string. Both public overloads map their request's fields onto the same five keys and hand them
 * to the private builder, so the key order and the quoting are kept in one place.
 */
package com.ixdarix.whenchat.pay;

import com.ixdarix.whenchat.entity.pay.increase.AliPayIncreaseRequest;
import com.ixdarix.whenchat.entity.pay.vip.VipAliPayRequest;

/**
 * Builds the order string that the server signs (RSASignQuery) and the Alipay client pays:
 * key="value" pairs joined by "&", to which the caller adds the sign and sign_type.
 */
public class AlipayOrder {

    /**
     * The merchant's Alipay account that receives the payments. It is not in the sources, so it is
     * empty here; the server's signature decides whether an order is valid.
     */
    private static final String SELLER_ID = "";

    public static String getSellerId() {
        return SELLER_ID;
    }

    /**
     * A diamond order.
     *
     * @param request    the order sent to AliPaySendIncrease (its currency field holds the seller id)
     * @param outTradeNo the order number the server answered
     */
    public static String buildOrderInfo(AliPayIncreaseRequest request, String outTradeNo) {
        // Field mapping: currency goes to seller_id, title to subject, description to body, and
        // amount goes to total_fee through String.valueOf.
        return buildOrderInfo(request.currency, outTradeNo, request.title, request.description,
                String.valueOf(request.amount));
    }

    /**
     * A VIP order.
     *
     * @param request    the order sent to VIPAliPaySendIncrease (its userId field holds the seller id)
     * @param outTradeNo the order number the server answered
     */
    public static String buildOrderInfo(VipAliPayRequest request, String outTradeNo) {
        // Field mapping: userId goes to seller_id, title to subject, productName to body, and
        // price goes to total_fee through String.valueOf.
        return buildOrderInfo(request.userId, outTradeNo, request.title, request.productName,
                String.valueOf(request.price));
    }

    /**
     * Each value is put between double quotes exactly as given, with no encoding. For example,
     * outTradeNo "A1", subject "Gems", body "x10" and totalFee "6" end in
     * &out_trade_no="A1"&subject="Gems"&body="x10"&total_fee="6".
     */
    private static String buildOrderInfo(String sellerId, String outTradeNo, String subject, String body,
                                         String totalFee) {
        return "seller_id=\"" + sellerId + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + totalFee + "\"";
    }
}
