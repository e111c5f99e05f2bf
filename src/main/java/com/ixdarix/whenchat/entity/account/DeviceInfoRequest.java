/*
 * Builds the AuthorizeUserLogin request. The constructor takes account, type and token from the
 * caller and reads device model, SDK level, network type and carrier from the system. getBody
 * packs these, with the login flag, extra info and screenDensity, into a protobuf.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import proto.AuthorizeUserLoginProtos.AuthorizeUserLoginRequest;

/**
 * 设备信息请求
 */
public class DeviceInfoRequest extends BaseRequest {

    public final String serviceCode = "11_102";
    /**
     * 账号
     */
    public String account = "";
    /**
     * 凭证
     */
    public String token = "";
    /**
     * 类型
     */
    public int type;
    /**
     * 设备型号
     */
    public String model = "";
    /**
     * 手机平台
     */
    public String platform = "Android";
    /**
     * Android版本号
     */
    public String osVersion = "";
    /**
     * 网络类型
     */
    public String networkType = "";
    /**
     * 运营商
     */
    public String carrier = "";
    /**
     * 登录标志
     */
    public String loginFlag = "No";
    /**
     * 扩展信息
     */
    public String extraInfo = "";
    /**
     * 屏幕显示密度
     */
    public int screenDensity;

    /**
     * Account, type and token are stored as given, with no checks.
     */
    public DeviceInfoRequest(Context context, String account, int type, String token) {
        this.account = account;
        this.type = type;
        this.token = token;
        this.model = android.os.Build.MODEL;
        // The SDK level number, not the release name, e.g. "28" on API level 28.
        this.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // Network type, carrier and the screenDensity value all come from DeviceUtils helpers.
        this.networkType = DeviceUtils.getNetworkType(context);
        this.carrier = DeviceUtils.getCarrierName(context);
        this.screenDensity = DeviceUtils.getLanguageType(context);
    }

    @Override
    public String getUrl() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        return buildUrl("AuthorizeUserLogin");
    }

    @Override
    public byte[] getBody() {
        AuthorizeUserLoginRequest.Builder builder = AuthorizeUserLoginRequest.newBuilder();
        // Protobuf setters reject null, so account, token and the DeviceUtils results must be
        // non-null. loginFlag and extraInfo are sent as they stand: "No" and empty unless a caller
        // sets them.
        builder.setAccount(account).setType(type).setToken(token).setModel(model).setPlatform(platform)
                .setOsVersion(osVersion).setNetworkType(networkType).setCarrier(carrier)
                .setLoginFlag(loginFlag).setExtraInfo(extraInfo).setScreenDensity(screenDensity);
		AuthorizeUserLoginRequest cb = builder.build();
		return cb.toByteArray();
    }

}
