/*
 * Builds a PayPal payment request from a charge order. The constructor creates a D-prefixed order
 * number from the user id in AppConfig.loginState and a GMT+8 millisecond timestamp. It then takes
 * the amount and package id from the ChargeOrder, the caller's type, and the channel code from the
 * context. getBody serializes these fields and the fixed platform value into a
 * PaypalPayProto.Request. getUrl targets the PaypalPaySendWapIncrease route.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import android.content.Context;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pay.ChargeProto.ChargeOrder;
import pay.PaypalPayProto;

/**
 * 功能：发起 PayPal 订单
 */
public class PaypalSendRequest extends BaseRequest {

    /**
     * D marks PayPal order numbers here, next to A, E and F for the other payment requests.
     */
    public static final String PREFIX = "D";
    public final String routeCode = "14_149";

    public String orderNo = "";
    public int userId;
    public double amount;
    public String accountId = "";
    /**
     * type is passed straight through from the constructor argument to the request body.
     */
    public int type;
    public String deviceId = "";
    public String platform = "Android";

    public PaypalSendRequest(Context context, int type, ChargeOrder order) {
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
        // The user id is captured once at construction, so a later login change does not affect
        // this request.
        userId = AppConfig.loginState;
        // The order number is D, the user id and 17 digits from year to millisecond in GMT+8; for
        // user 42 it is D42 followed by 17 digits.
        SimpleDateFormat orderNoFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        orderNoFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        orderNo = PREFIX + userId + orderNoFormat.format(new Date());

        // NumberUtils.parseDouble converts the ChargeOrder's total fee into the double sent as the
        // amount.
        amount = NumberUtils.parseDouble(order.getTotalFee());
        accountId = order.getChargePackageId();
        this.type = type;
        // The channel code from ChannelInfo fills deviceId, which is why this constructor needs a
        // Context.
        deviceId = ChannelInfo.getChannelCode(context);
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
        return buildUrl("PaypalPaySendWapIncrease");
    }

    @Override
    public byte[] getBody() {
        // platform is sent as Android unless a caller overwrites the public field.
        PaypalPayProto.Request.Builder builder = PaypalPayProto.Request.newBuilder();
        builder.setUserId(userId)
                .setOrderNo(orderNo)
                .setAmount(amount)
                .setAccountId(accountId)
                .setType(type)
                .setDeviceId(deviceId)
                .setPlatform(platform);
        return builder.build().toByteArray();
    }
}
