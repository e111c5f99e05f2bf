/*
 * Builds the request that asks the server to start a WeChat top-up payment. The constructor fills
 * every field from the charge order, the channel code and the current time. After that, getUrl
 * names the WeiXinPaySendIncrease endpoint and getBody packs the same fields into a
 * PayIncreaseRequest protobuf. The fields are public and mutable, and getBody reads them at call
 * time, so any change made after construction is what gets sent.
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

import payproto.ChargeOrderProto;
import payproto.WeiXinPayIncreaseProto;

/**
 * 获取微信支付请求参数
 */
public class WeiXinPayIncreaseRequest extends BaseRequest {

    public final String productCode = "14_114";//商品代码

    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "B";

    /**
     * Copied once from AppConfig.loginState in the constructor, so later changes to that config
     * value do not reach a request that already exists.
     */
    public int appId;

    /**
     * 订单号
     */
    public String orderId = "";

    /**
     * 价格
     */
    public double amount;

    /**
     * 客户端类型
     */
    public String clientType = "Client";

    /**
     * 用户编号
     */
    public String userId = "";

    /**
     * 下载渠道号
     */
    public String deviceId = "";

    /**
     * 操作系统
     */
    public String osName = "Android";

    /**
     * 构造函数
     *
     * @param context
     *         上下文
     * @param chargeOrder
     *         充值订单
     */
    public WeiXinPayIncreaseRequest(Context context, ChargeOrderProto.ChargeOrder chargeOrder) {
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
        // A fresh formatter per request means SimpleDateFormat, which is not thread-safe, is never
        // shared. The zone is pinned to GMT+8 so the timestamp does not follow the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is the prefix, then the app id, then a 17-digit timestamp. For example, app
        // id 12 gives "B12" followed by the 17 digits. Two requests made in the same millisecond
        // with the same app id get the same id.
        orderId = orderPrefix + appId + sdf.format(new Date());
        // The charge order holds the amount as a string, and it is converted here to the double
        // sent in the body.
        this.amount = NumberUtils.parseDouble(chargeOrder.getAmount());

        // The field named userId is filled with the charge order's seller id.
        userId = chargeOrder.getSellerId();
        deviceId = ChannelInfo.getChannelCode(context);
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
        return buildUrl("WeiXinPaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        WeiXinPayIncreaseProto.PayIncreaseRequest.Builder builder = WeiXinPayIncreaseProto.PayIncreaseRequest.newBuilder();
        // Protobuf string setters throw NullPointerException on null, so no public string field
        // may be set to null before this call. This includes deviceId, which takes whatever
        // ChannelInfo returns.
        builder.
                setAppId(appId).
                setOrderId(orderId).
                setAmount(amount).
                setClientType(clientType).
                setUserId(userId).
                setDeviceId(deviceId).
                setOsName(osName);
        return builder.build().toByteArray();
    }
}
