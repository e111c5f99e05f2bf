/*
 * Builds the serialized request for logging in with a phone number. Login is either by SMS
 * verification code or by password. The constructor stores the phone number, country code, verify
 * code, password and login type. It also captures the model, API level, network type, carrier and
 * app version code, and derives rememberMe from the login type. getBody copies these fields into a
 * PhoneLoginProtos.Request and returns its bytes.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.PhoneLoginProtos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录请求。
 */

public class PhoneLoginRequest extends BaseRequest {

    public final String typeCode = "11_114";
    public String phone = "";          // 手机号
    public String countryCode = "";    // 国家码
    public String verifyCode = "";     // 验证码
    public String password = "";
    /**
     * The constructor does not check that loginType is one of these two values; any int is stored
     * and sent as given.
     */
    public static final int TYPE_SMS_CODE = 0x01;  // 短信验证码方式登录
    public static final int TYPE_PASSWORD = 0x02;  // 密码方式登录
    public int loginType;             // TYPE_SMS_CODE 或 TYPE_PASSWORD
    public String model = "";         // 手机型号
    public String osName = "Android"; // 操作平台
    public String osVersion = "";     // 操作系统版本
    public String networkType = "";
    public String carrier = "";
    public int appVersion;
    public String rememberMe = "";     // 短信验证码登录时为 No，否则为 Yes
    public String extra = "";

    /**
     * Both verifyCode and password are serialized whichever login type is chosen. Pass "" rather
     * than null for the one that is unused, because the protobuf setters throw on null.
     */
    public PhoneLoginRequest(Context context, String phone, String countryCode, String password, int loginType, String verifyCode) {
        super();
        this.phone = phone;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
        this.password = password;
        this.loginType = loginType;
        this.model = android.os.Build.MODEL;
        // The API level as text, for example "29".
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.appVersion = DeviceUtils.getVersionCode(context);
        // Only TYPE_SMS_CODE (1) gives "No". TYPE_PASSWORD (2) and any other value, such as 0,
        // give "Yes".
        this.rememberMe = this.loginType == TYPE_SMS_CODE ? "No" : "Yes";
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
        return buildUrl("PhoneLogin");
    }

    @Override
    public byte[] getBody() {
        // The message is built fresh from the current fields on each call. A later change to
        // loginType does not recompute rememberMe, because that was fixed in the constructor.
        PhoneLoginProtos.Request.Builder builder = PhoneLoginProtos.Request.newBuilder();
        builder.setPhone(phone)
                .setCountryCode(countryCode)
                .setVerifyCode(verifyCode)
                .setPassword(password)
                .setLoginType(loginType)
                .setModel(model)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setNetworkType(networkType)
                .setCarrier(carrier)
                .setAppVersion(appVersion)
                .setRememberMe(rememberMe)
                .setExtra(extra);

        PhoneLoginProtos.Request request = builder.build();
        AppLogger.info(typeCode);
        return request.toByteArray();
    }
}
