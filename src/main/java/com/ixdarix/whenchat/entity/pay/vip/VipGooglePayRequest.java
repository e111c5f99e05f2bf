/*
 * Builds the request that sends a Google Play purchase token and product id to the server. The
 * constructor stamps an E-prefixed order id from the app id and the clock and keeps the two values
 * it is given. getUrl names the VIPGooglePaySendIncrease endpoint, and getBody packs the four
 * fields into a GooglePayProto PayRequest and logs it. Unlike the other VIP requests, it carries
 * no price or quantity.
 */
package com.ixdarix.whenchat.entity.pay.vip;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取谷歌支付请求参数
 */
public class VipGooglePayRequest extends BaseRequest {

    public final String productCode = "14_162";//商品代码

    /**
     * 订单号前缀
     */
    public static final String orderPrefix = "E";

    /**
     * Read from AppConfig.loginState once, in the constructor.
     */
    public int appId;

    /**
     * 订单号
     */
    public String orderId = "";

    /**
     * 购买的商品密钥
     */
    public String purchaseToken = "";

    /**
     * 商品Id
     */
    public String productId = "";

    /**
     * 获取谷歌支付请求参数
     * <p>
     * 构造函数
     *
     * @param purchaseToken
     *         购买的商品密钥
     * @param productId
     *         商品Id
     */
    public VipGooglePayRequest(String purchaseToken, String productId) {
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
        // The zone is fixed at GMT+8, so the same moment yields the same timestamp on any device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The order id is "E", then the app id, then a 17-digit timestamp. For example, app id 5
        // gives "E5" and the 17 digits. Ids repeat only within one millisecond for the same app
        // id.
        orderId = orderPrefix + appId + sdf.format(new Date());
        this.purchaseToken = purchaseToken;
        this.productId = productId;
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
        return buildUrl("VIPGooglePaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        vipproto.GooglePayProto.PayRequest.Builder builder = vipproto.GooglePayProto.PayRequest.newBuilder();
        builder.
                setAppId(appId).
                setOrderId(orderId).
                setPurchaseToken(purchaseToken).
                setProductId(productId);

        vipproto.GooglePayProto.PayRequest request = builder.build();
        // Logging the built request puts the purchase token in the info log.
        AppLogger.info(request.toString());
        return request.toByteArray();

    }

}
