/*
 * Builds the serialized request for registering an account with a phone number and SMS
 * verification code. The constructor stores the phone number, country code and verify code. It
 * also captures the app version code, channel, model, API level, network type, carrier and device
 * id. setLocation and direct assignment of inviteCode can add optional data. getBody copies all
 * fields into a PhoneRegisterProtos.Request and returns its bytes, reading them only at that
 * point.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.PhoneRegisterProtos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册请求。
 */

public class PhoneRegisterRequest extends BaseRequest {

    public final String typeCode = "11_115";
    public String phone = "";          // 手机号
    public String countryCode = "";    // 国家码
    public int appVersion;
    public String channel = "";        // 渠道
    public String verifyCode = "";     // 验证码
    public String model = "";          // 手机型号
    public String osName = "Android";  // 操作平台
    public String osVersion = "";      // 操作系统版本
    public String networkType = "";
    public String carrier = "";
    /**
     * The constructor does not set this field. It is sent as "" unless a caller assigns it before
     * getBody.
     */
    public String inviteCode = "";     // 邀请码
    public String deviceId = "";       // 设备号码
    public String city = "";           // 所在城市ID
    public String address = "";        // 位置地址
    public String latitude = "";       // 纬度*100万
    public String longitude = "";      // 经度*100万

    /**
     * String arguments must be non-null, because the generated protobuf setters in getBody throw
     * NullPointerException on null.
     */
    public PhoneRegisterRequest(Context context, String phone, String countryCode, String verifyCode) {
        super();
        this.phone = phone;
        this.countryCode = countryCode;
        this.appVersion = DeviceUtils.getVersionCode(context);
        this.channel = ChannelInfo.getChannelCode(context);
        this.verifyCode = verifyCode;
        this.model = android.os.Build.MODEL;
        // Holds the API level number as text, such as "31".
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.deviceId = DeviceUtils.getDeviceUuid();
    }

    /**
     * A null location keeps the empty defaults. Otherwise coordinates are multiplied by one
     * million and truncated toward zero, so a latitude of 22.5 becomes "22500000" and -73.5
     * becomes "-73500000".
     */
    public void setLocation(LocationInfo location) {
        if (location != null) {
            this.city = "" + location.city;
            // A null address is stored without a check and only fails later, at setAddress in
            // getBody.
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
        return buildUrl("PhoneRegister");
    }

    /**
     * setLocation and the inviteCode assignment must come before this call to be included. Each
     * call serializes the fields as they currently stand.
     */
    @Override
    public byte[] getBody() {
        PhoneRegisterProtos.Request.Builder builder = PhoneRegisterProtos.Request.newBuilder();

        builder.setPhone(phone)
                .setCountryCode(countryCode)
                .setAppVersion(appVersion)
                .setChannel(channel)
                .setVerifyCode(verifyCode)
                .setModel(model)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setNetworkType(networkType)
                .setCarrier(carrier)
                .setInviteCode(inviteCode)
                .setDeviceId(deviceId)
                .setCity(city)
                .setAddress(address)
                .setLatitude(latitude)
                .setLongitude(longitude);

        PhoneRegisterProtos.Request request = builder.build();
        AppLogger.info(typeCode);
        return request.toByteArray();
    }
}
