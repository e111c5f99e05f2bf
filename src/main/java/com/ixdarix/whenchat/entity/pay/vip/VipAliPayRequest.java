/*
 * Builds the request that opens a VIP purchase through Alipay. The constructor stamps an
 * A-prefixed order id from the app id and the clock, and takes the seller id, price and month
 * count. getUrl names the VIPAliPaySendIncrease endpoint, and getBody serializes all eleven fields
 * into an AliPayProto PayRequest and logs it. Product name, title, quantity, period, coupon code
 * and extra go out with their defaults unless a caller changes the public fields before getBody.
 */
package com.ixdarix.whenchat.entity.pay.vip;

import android.content.Context;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.pay.AlipayOrder;
import com.ixdarix.whenchat.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付宝请求参数
 */
public class VipAliPayRequest extends BaseRequest {
    public final String productCode = "14_153";//商品代码

    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "A";

    /**
     * Copied from AppConfig.loginState at construction and also embedded in orderId.
     */
    public int appId;

    /**
     * 订单号
     */
    public String orderId = "";

    /**
     * 商品名称
     */
    public String productName = "GrabChatVIP";

    /**
     * 商品数量
     */
    public int quantity = 1;

    /**
     * 用户编号
     */
    public String userId = "";

    /**
     * 价格
     */
    public float price;

    /**
     * 标题
     */
    public String title = "GrabChatVIP";

    /**
     * 有效期
     */
    public String period = "3d";

    /**
     * 优惠码
     */
    public String couponCode = "";

    /**
     * 扩展字段
     */
    public String extra = "";

    /**
     * VIP月数
     */
    public int months = 1;

    /**
     * 构造函数
     *
     * @param context
     *         上下文
     * @param price
     *         价格
     * @param months
     *         VIP月数
     */
    public VipAliPayRequest(Context context, float price, int months) {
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
        // A new formatter per request avoids sharing a SimpleDateFormat across threads. GMT+8
        // keeps the timestamp independent of the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is "A", then the app id, then a 17-digit timestamp. Requests built within
        // the same millisecond with the same app id share an id.
        orderId = orderPrefix + appId + sdf.format(new Date());
        // The sent userId is the seller id from AlipayOrder. If it were null, setUserId in getBody
        // would throw NullPointerException.
        userId = AlipayOrder.getSellerId();
        this.price = price;
        // Replaces the default of 1 as given. Neither months nor price is range-checked, so zero
        // or negative values reach the server unchanged.
        this.months = months;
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
        return buildUrl("VIPAliPaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        vipproto.AliPayProto.PayRequest.Builder builder = vipproto.AliPayProto.PayRequest.newBuilder();
        builder.
                setAppId(appId).
                setOrderId(orderId).
                setProductName(productName).
                setQuantity(quantity).
                setUserId(userId).
                setPrice(price).
                setTitle(title).
                setPeriod(period).
                setCouponCode(couponCode).
                setExtra(extra).
                setMonths(months);
        vipproto.AliPayProto.PayRequest request = builder.build();
        // The whole request, including price and order id, is written to the log before the bytes
        // are returned.
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
