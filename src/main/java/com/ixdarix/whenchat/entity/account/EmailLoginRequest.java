/*
 * Produces the serialized body for an email-and-password login. The constructor stores the
 * account, password and push token. It also captures the model, API level, network type, carrier
 * and app version code. getBody adds the fixed osName, rememberMe and extra values, builds an
 * EmailLoginProtos.Request and returns its bytes. Unlike the registration requests, this one
 * carries no channel, device id or location.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.EmailLoginProtos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱登录请求。
 */

public class EmailLoginRequest extends BaseRequest {

    public final String typeCode = "11_126";
    public String account = "";          // 账号
    public String password = "";         // 密码
    public String pushToken = "";
    public String model = "";            // 手机型号
    public String osName = "Android";    // 操作平台
    public String osVersion = "";        // 操作系统版本
    public String networkType = "";
    public String carrier = "";
    public int appVersion;
    /**
     * The constructor does not touch this field, so it stays "Yes" unless a caller assigns the
     * public field before getBody.
     */
    public String rememberMe = "Yes";    // Yes 或 No
    public String extra = "";

    /**
     * All three strings must be non-null, because the protobuf setters in getBody reject null.
     */
    public EmailLoginRequest(Context context, String account, String password, String pushToken) {
        super();
        this.account = account;
        this.password = password;
        this.pushToken = pushToken;
        this.model = android.os.Build.MODEL;
        // The API level as text, such as "30".
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.appVersion = DeviceUtils.getVersionCode(context);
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
        return buildUrl("EmailLogin");
    }

    @Override
    public byte[] getBody() {
        // The message is rebuilt on every call from the current field values. Changing a public
        // field between calls changes the returned bytes.
        EmailLoginProtos.Request.Builder builder = EmailLoginProtos.Request.newBuilder();
        builder.setAccount(account)
                .setPassword(password)
                .setPushToken(pushToken)
                .setModel(model)
                .setOsName(osName)
                .setOsVersion(osVersion)
                .setNetworkType(networkType)
                .setCarrier(carrier)
                .setAppVersion(appVersion)
                .setRememberMe(rememberMe)
                .setExtra(extra);

        EmailLoginProtos.Request request = builder.build();
        // The type code is logged before serialization and is not part of the returned bytes.
        AppLogger.info(typeCode);
        return request.toByteArray();
    }
}
