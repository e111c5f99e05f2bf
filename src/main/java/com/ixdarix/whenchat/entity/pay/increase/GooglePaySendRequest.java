/*
 * Builds a request that opens a Google Play diamond order on the server. The constructor makes an
 * order number from prefix E, the user id from AppConfig.loginState and a GMT+8 millisecond
 * timestamp, then copies the charge package id and product id from the ChargeOrder. getBody sends
 * these four values as a GooglePayIncreaseProto.Request after logging it. getUrl targets the
 * GooglePaySendIncrease route.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pay.ChargeProto.ChargeOrder;
import pay.GooglePayIncreaseProto;

/**
 * 功能：发起谷歌支付订单
 */
public class GooglePaySendRequest extends BaseRequest {

    /**
     * E marks order numbers from this class; the other payment requests in this package use A, D
     * and F.
     */
    public static final String PREFIX = "E";
    public final String routeCode = "14_160";

    public String orderNo = "";
    public int userId;
    public String accountId = "";
    public String productName = "";

    public GooglePaySendRequest(ChargeOrder order) {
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
        // The user id is read once here, so later changes to AppConfig.loginState do not alter the
        // request.
        userId = AppConfig.loginState;
        // The order number is E, the user id and 17 time digits down to milliseconds in GMT+8.
        // User 42 gets E42 followed by 17 digits. The formatter is a local instance, so no
        // formatter state is shared.
        SimpleDateFormat orderNoFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        orderNoFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        orderNo = PREFIX + userId + orderNoFormat.format(new Date());

        // accountId carries the charge package id and productName carries the ChargeOrder's
        // product id.
        accountId = order.getChargePackageId();
        productName = order.getProductId();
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
        return buildUrl("GooglePaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        GooglePayIncreaseProto.Request.Builder builder = GooglePayIncreaseProto.Request.newBuilder();
        builder.setUserId(userId)
                .setOrderNo(orderNo)
                .setAccountId(accountId)
                .setProductName(productName);
        // The message is built once, so the log line matches the serialized bytes exactly.
        GooglePayIncreaseProto.Request request = builder.build();
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
