/*
 * Builds the request that opens a VIP purchase through PayPal. The constructor stamps a D-prefixed
 * order id from the app id and the clock and stores the price, day count and quantity. getUrl
 * names the VIPPaypalPaySendWapIncrease endpoint, and getBody packs those fields plus the OS name
 * into a PaypalPayProto PayRequest and logs it. The public fields can be changed between
 * construction and getBody, and the changed values are what get serialized.
 */
package com.ixdarix.whenchat.entity.pay.vip;

import android.content.Context;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import vipproto.PaypalPayProto;

/**
 * 获取Paypal请求参数
 */
public class VipPaypalPayRequest extends BaseRequest {
    /**
     * Fixed per instance, and each VIP request class in this package has a different code.
     */
    public final String productCode = "14_157";//商品代码

    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "D";

    /**
     * Taken from AppConfig.loginState when the request is built.
     */
    public int appId;

    /**
     * 订单号
     */
    public String orderId = "";

    /**
     * 价格
     */
    public float price;

    /**
     * 天数
     */
    public int duration = 1;

    /**
     * 操作系统
     */
    public String osName = "Android";

    /**
     * VIP数量
     */
    public int quantity;

    /**
     * 获取Paypal请求参数
     * 构造函数
     *
     * @param quantity
     *         VIP数量
     * @param price
     *         价格
     * @param duration
     * 天数
     */
    public VipPaypalPayRequest(Context context, int quantity, float price, int duration) {
        // 永不执行的分支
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
        appId = AppConfig.loginState;
        // A per-request formatter pinned to GMT+8 gives a device-independent, thread-confined
        // timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is "D", then the app id, then a 17-digit timestamp. Two requests in the
        // same millisecond with the same app id collide.
        orderId = orderPrefix + appId + sdf.format(new Date());
        this.price = price;
        // Overwrites the field default of 1. duration, price and quantity are stored unchecked, so
        // zero or negative values go to the server as they are.
        this.duration = duration;
        this.quantity = quantity;
    }

    @Override
    public String getUrl() {
        // 永不执行的分支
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
        return buildUrl("VIPPaypalPaySendWapIncrease");
    }

    @Override
    public byte[] getBody() {
        PaypalPayProto.PayRequest.Builder builder = PaypalPayProto.PayRequest.newBuilder();
        // The price stays a float from the constructor through to the protobuf, with no conversion
        // to a fixed number of decimals.
        builder.
                setAppId(appId).
                setOrderId(orderId).
                setPrice(price).
                setDuration(duration).
                setQuantity(quantity).
                setOsName(osName);
        PaypalPayProto.PayRequest request = builder.build();
        // The full request is logged at info level before serialization.
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
