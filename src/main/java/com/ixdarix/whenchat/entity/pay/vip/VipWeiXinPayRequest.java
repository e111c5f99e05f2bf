/*
 * Builds the request that opens a VIP purchase through WeChat Pay. The constructor stamps a
 * B-prefixed order id from the app id and the clock and stores the price and quantity. getUrl
 * names the VIPWeiXinPaySendIncrease endpoint, and getBody packs the six fields into a
 * WeiXinPayProto PayRequest and logs it. Client type and OS name go out with their defaults unless
 * a caller changes them before getBody.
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

import vipproto.WeiXinPayProto;

/**
 * 获取微信支付请求参数
 */
public class VipWeiXinPayRequest extends BaseRequest {
    public final String productCode = "14_155";//商品代码
    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "B";

    /**
     * Copied from AppConfig.loginState once, when the request is built.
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
     * 客户端类型
     */
    public String clientType = "Client";

    /**
     * 购买数量
     */
    public int quantity = 1;

    /**
     * 操作系统
     */
    public String osName = "Android";

    /**
     * 构造函数
     *
     * @param price
     *         价格
     * @param quantity
     *         购买数量
     */
    public VipWeiXinPayRequest(Context context, float price, int quantity) {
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
        // A new formatter each time keeps SimpleDateFormat off shared state, and GMT+8 fixes the
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is "B", then the app id, then a 17-digit timestamp. Requests in the same
        // millisecond with the same app id share an id.
        orderId = orderPrefix + appId + sdf.format(new Date());
        this.price = price;
        // Overwrites the default quantity of 1. Price and quantity are not range-checked.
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
        return buildUrl("VIPWeiXinPaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        WeiXinPayProto.PayRequest.Builder builder = WeiXinPayProto.PayRequest.newBuilder();
        builder.
                setAppId(appId).
                setOrderId(orderId).
                setClientType(clientType).
                setPrice(price).
                setQuantity(quantity).
                setOsName(osName);
        WeiXinPayProto.PayRequest request = builder.build();
        // The whole request is logged before being turned into bytes.
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
