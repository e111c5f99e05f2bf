/*
 * Turns a charge order into an Alipay payment request. The constructor generates an order number,
 * takes the user id from AppConfig.loginState, and fills title, amount, package id and channel
 * code from the ChargeOrder and context. getBody copies every field, including the fixed defaults,
 * into an AliPayIncreaseProto.Request, and getUrl targets the AliPaySendIncrease route. The fields
 * are public, so changes after construction still reach the body.
 */
package com.ixdarix.whenchat.entity.pay.increase;

import android.content.Context;

import com.ixdarix.whenchat.pay.AlipayOrder;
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

import pay.AliPayIncreaseProto;
import pay.ChargeProto.ChargeOrder;

/**
 * 功能：发起支付宝订单
 */
public class AliPayIncreaseRequest extends BaseRequest {

    /**
     * Leads each order number from this class, which keeps Alipay numbers apart from the other
     * prefixes used in this package.
     */
    public static final String ORDER_PREFIX = "A";
    public final String routeCode = "14_110";

    public String orderNo = "";
    public int userId;
    /**
     * title and description defaults are overwritten by the constructor with text that includes
     * the diamond count.
     */
    public String title = "购买钻石";
    public int quantity = 1;
    public String currency = "";
    public double amount;
    public String description = "购买钻石";
    /**
     * quantity, device, extra1, extra2 and clientType are never changed by the constructor, so
     * these defaults are what getBody sends unless a caller reassigns them.
     */
    public String device = "3d";
    public String extra1 = "";
    public String extra2 = "";
    public String clientType = "Client";
    public String accountId = "";
    public String deviceId = "";

    public AliPayIncreaseRequest(Context context, ChargeOrder order) {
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
        // The user id is read once here, so a later change to AppConfig.loginState does not affect
        // this request.
        userId = AppConfig.loginState;
        // The order number is the prefix, then the decimal user id, then the time as 17 digits
        // from year to millisecond in GMT+8. For user 42 this is A42 followed by those 17 digits.
        // The formatter is local, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat orderNoFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        orderNoFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        orderNo = ORDER_PREFIX + userId + orderNoFormat.format(new Date());

        // With getChargeZbAmount 100, both title and description become 充值100钻石.
        title = "充值" + order.getChargeZbAmount() + "钻石";
        // The currency field carries the value returned by AlipayOrder.getSellerId(), not a
        // currency code.
        currency = AlipayOrder.getSellerId();
        // The total fee goes through NumberUtils.parseDouble before it is stored as the amount.
        amount = NumberUtils.parseDouble(order.getTotalFee());
        description = "充值" + order.getChargeZbAmount() + "钻石";
        accountId = order.getChargePackageId();
        // deviceId holds the channel code from ChannelInfo, so it needs a Context at construction
        // time.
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
        return buildUrl("AliPaySendIncrease");
    }

    @Override
    public byte[] getBody() {
        AliPayIncreaseProto.Request.Builder builder = AliPayIncreaseProto.Request.newBuilder();
        builder.setUserId(userId)
                .setOrderNo(orderNo)
                .setTitle(title)
                .setQuantity(quantity)
                .setCurrency(currency)
                .setAmount(amount)
                .setDescription(description)
                .setDevice(device)
                .setExtra1(extra1)
                .setExtra2(extra2)
                .setClientType(clientType)
                .setAccountId(accountId)
                .setDeviceId(deviceId);
        return builder.build().toByteArray();
    }
}
