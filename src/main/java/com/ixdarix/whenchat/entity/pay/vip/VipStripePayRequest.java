/*
 * Builds the request that opens a VIP purchase through Stripe. The constructor stamps an
 * F-prefixed order id from the app id and the clock and stores the price and quantity. getUrl
 * names the VipStripePaySendIncrease endpoint, and getBody packs the five fields into a
 * StripePayProto PayRequest and logs it. The public fields may be changed after construction, and
 * getBody sends whatever they hold at that moment.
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

import vipproto.StripePayProto;

/**
 * 获取VIP支付请求参数
 */
public class VipStripePayRequest extends BaseRequest {

    public final String productCode = "14_165";//商品代码

    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "F";
    /**
     * Read from AppConfig.loginState at construction and embedded in orderId.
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
     * 购买数量
     */
    public int quantity;
    /**
     * 操作系统
     */
    public String osName = "Android";

    /**
     * 获取VIP支付请求参数
     * 构造函数
     *
     * @param price
     *         价格
     * @param quantity
     *         购买数量
     */
    public VipStripePayRequest(Context context, float price, int quantity) {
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
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // GMT+8 is fixed so the timestamp does not depend on the device's time zone, and the
        // formatter lives only for this call.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is "F", then the app id, then a 17-digit timestamp. For example, app id 3
        // yields "F3" and the 17 digits, and the same millisecond with the same app id repeats the
        // id.
        orderId = orderPrefix + appId + sdf.format(new Date());
        this.price = price;
        // Price and quantity are kept as passed, with no range checks.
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
        return buildUrl("VipStripePaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        StripePayProto.PayRequest.Builder builder = StripePayProto.PayRequest.newBuilder();
        // osName must stay non-null, because protobuf string setters throw NullPointerException on
        // null.
        builder.setAppId(appId).setOrderId(orderId).setPrice(price).setQuantity(quantity).setOsName(osName);
        StripePayProto.PayRequest request = builder.build();
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
