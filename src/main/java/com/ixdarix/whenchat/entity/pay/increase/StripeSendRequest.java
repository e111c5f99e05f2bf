/*
 * Builds a Stripe payment request from a charge order. The constructor creates an F-prefixed order
 * number from the user id in AppConfig.loginState and a GMT+8 millisecond timestamp, rounds the
 * total fee to two decimals, and copies the charge package id. getBody logs and serializes these
 * fields, plus the fixed platform, into a StripePayProto.Request. getUrl targets the
 * StripePaySendIncrease route.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pay.ChargeProto.ChargeOrder;
import pay.StripePayProto;

/**
 * 功能：发起 Stripe 订单
 */
public class StripeSendRequest extends BaseRequest {

    /**
     * F marks Stripe order numbers, next to A, D and E for the other payment requests in this
     * package.
     */
    public static final String PREFIX = "F";
    public final String routeCode = "14_164";

    public String orderNo = "";
    public int userId;
    public double amount;
    public String accountId = "";
    public String platform = "Android";

    public StripeSendRequest(ChargeOrder order) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // The user id is read once, so a later change to AppConfig.loginState does not reach this
        // request.
        userId = AppConfig.loginState;
        // The order number is F, the user id and 17 digits from year to millisecond in GMT+8; user
        // 42 gets F42 followed by 17 digits.
        SimpleDateFormat orderNoFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        orderNoFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        orderNo = PREFIX + userId + orderNoFormat.format(new Date());

        // Unlike the PayPal and Alipay requests, the fee is rounded half up to two decimals before
        // becoming a double. For example, 4.125 becomes 4.13 and 4.124 becomes 4.12.
        amount = new BigDecimal(order.getTotalFee())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        accountId = order.getChargePackageId();
    }

    @Override
    public String getUrl() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        return buildUrl("StripePaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        StripePayProto.Request.Builder builder = StripePayProto.Request.newBuilder();
        builder.setUserId(userId)
                .setOrderNo(orderNo)
                .setAmount(amount)
                .setAccountId(accountId)
                .setPlatform(platform);
        // The message is built once, so the logged text matches the bytes returned.
        StripePayProto.Request request = builder.build();
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
