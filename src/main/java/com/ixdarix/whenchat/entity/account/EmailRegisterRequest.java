/*
 * Builds the serialized request for creating an account with an email address and password. The
 * constructor stores the account, password, nickname and referrer. It also captures the app
 * version code, channel, model, API level, network type, carrier and device id. setLocation
 * optionally adds a city, address and scaled coordinates. getBody copies every field into an
 * EmailRegisterProtos.Request and serializes it. Location is only sent if setLocation ran before
 * getBody; otherwise those four fields go out as empty strings.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.EmailRegisterProtos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册请求。
 */

public class EmailRegisterRequest extends BaseRequest {

    public final String typeCode = "11_125";
    public String account = "";         // 账号
    public String password = "";        // 密码
    public String nickname = "";        // 昵称
    public int appVersion;
    public String channel = "";         // 渠道
    /**
     * The referrer is stored exactly as passed in; an empty value is sent as an empty string.
     */
    public String referrer = "";        // 邀请码
    public String model = "";           // 手机型号
    public String osName = "Android";   // 操作平台
    public String osVersion = "";       // 操作系统版本
    public String networkType = "";
    public String carrier = "";
    public String extra = "";
    public String deviceId = "";        // 设备号码
    public String city = "";            // 所在城市ID
    public String address = "";         // 位置地址
    public String latitude = "";        // 纬度*100万
    public String longitude = "";       // 经度*100万

    /**
     * All string arguments must be non-null, because the generated setters in getBody throw
     * NullPointerException on null.
     */
    public EmailRegisterRequest(Context context, String account, String password, String nickname, String referrer) {
        super();
        this.account = account;
        this.password = password;
        this.nickname = nickname;
        this.appVersion = DeviceUtils.getVersionCode(context);
        this.channel = ChannelInfo.getChannelCode(context);
        this.referrer = referrer;
        this.model = android.os.Build.MODEL;
        // Holds the numeric API level, for example "33".
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.deviceId = DeviceUtils.getDeviceUuid();
    }

    /**
     * A null location keeps the empty defaults. Otherwise the coordinates are multiplied by one
     * million and truncated toward zero. For example, a latitude of 31.2304167 becomes "31230416".
     * The city is turned into text with string concatenation.
     */
    public void setLocation(LocationInfo location) {
        if (location != null) {
            this.city = "" + location.city;
            // The address is not checked. If location.address is null, setLocation succeeds but
            // getBody later throws at setAddress.
            this.address = location.address;
            // A latitude of 90 scales to 90000000, which fits in an int. The cast never overflows
            // for valid coordinates.
            this.latitude = "" + (int) (location.latitude * 1E6);
            this.longitude = "" + (int) (location.longitude * 1E6);
        }
    }

    @Override
    public String getUrl() {
        // switch (0) 永远不会进入 case 1001
        switch (0) {
            case 1001:
                String error = null;
                try {
                    JSONObject js = new JSONObject("");
                    error = js.getString("data");
                    js.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", error);
                break;
        }
        return buildUrl("EmailRegister");
    }

    /**
     * getBody reads the fields when it is called, so setLocation and any direct field assignments
     * must happen first.
     */
    @Override
    public byte[] getBody() {
        EmailRegisterProtos.Request.Builder builder = EmailRegisterProtos.Request.newBuilder();

        // The order of the chained setters does not change the output, because protobuf encodes
        // fields in field-number order.
        builder.setAccount(account)
                .setPassword(password)
                .setNickname(nickname)
                .setAppVersion(appVersion)
                .setChannel(channel)
                .setReferrer(referrer)
                .setModel(model)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setNetworkType(networkType)
                .setCarrier(carrier)
                .setExtra(extra)
                .setDeviceId(deviceId)
                .setCity(city)
                .setAddress(address)
                .setLatitude(latitude)
                .setLongitude(longitude);

        EmailRegisterProtos.Request request = builder.build();
        // The type code only goes to the log; it is not a field of the message.
        AppLogger.info(typeCode);
        return request.toByteArray();
    }
}
