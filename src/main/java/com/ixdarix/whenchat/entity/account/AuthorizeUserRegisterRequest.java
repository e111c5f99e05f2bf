/*
 * Builds the serialized request for registering a user through an account on an authorizing
 * platform. The constructor stores the caller's account, platform, source, campaign and password.
 * It also records device facts: app version code, channel, model, API level, network type, carrier
 * and device id. setLocation can optionally fill the city, address and coordinate fields. getBody
 * then copies every public field into an AuthorizeUserRegisterProtos.Request and returns its
 * bytes. The fields are public and are only read when getBody runs, so any assignment or
 * setLocation call made before then is what gets sent.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.AuthorizeUserRegisterProtos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权用户注册请求。
 */

public class AuthorizeUserRegisterRequest extends BaseRequest {

    /**
     * getBody only writes this code to the log; it is not one of the fields set on the protobuf
     * message.
     */
    public final String typeCode = "11_101";
    public String account = "";         // 授权账号
    public int platform;                // 授权平台
    public int appVersion;
    public String channel = "";         // 渠道
    public String source = "";
    public String campaign = "";
    public String password = "";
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
     * Pass non-null strings. The generated protobuf setters in getBody throw NullPointerException
     * on a null string, so a null here only fails later, at serialization.
     */
    public AuthorizeUserRegisterRequest(Context context, String account, int platform, String source, String campaign, String password) {
        super();
        this.account = account;
        this.platform = platform;
        this.appVersion = DeviceUtils.getVersionCode(context);
        this.channel = ChannelInfo.getChannelCode(context);
        this.source = source;
        this.campaign = campaign;
        this.password = password;
        this.model = android.os.Build.MODEL;
        // This holds the numeric API level, for example "33", not the Android release name.
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.deviceId = DeviceUtils.getDeviceUuid();
    }

    /**
     * A null location leaves city, address, latitude and longitude as empty strings. Coordinates
     * are scaled by one million and truncated toward zero, so -73.5 becomes "-73500000". A
     * longitude of 180 gives 180000000, which is well inside int range.
     */
    public void setLocation(LocationInfo location) {
        if (location != null) {
            this.city = "" + location.city;
            // The address is copied without a check; a null address makes getBody throw when it
            // reaches setAddress.
            this.address = location.address;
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
        return buildUrl("AuthorizeUserRegister");
    }

    /**
     * Each call builds a new message from the fields as they are at that moment. Call setLocation
     * first if the location should be included.
     */
    @Override
    public byte[] getBody() {
        AuthorizeUserRegisterProtos.Request.Builder builder = AuthorizeUserRegisterProtos.Request.newBuilder();
        builder.setAccount(account)
                .setPlatform(platform)
                .setAppVersion(appVersion)
                .setChannel(channel)
                .setPassword(password)
                .setModel(model)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setNetworkType(networkType)
                .setCarrier(carrier)
                .setSource(source)
                .setCampaign(campaign)
                .setExtra(extra)
                .setDeviceId(deviceId)
                .setCity(city)
                .setAddress(address)
                .setLatitude(latitude)
                .setLongitude(longitude);

        AuthorizeUserRegisterProtos.Request request = builder.build();
        AppLogger.info(typeCode);
        return request.toByteArray();
    }
}
