/*
 * Reports an app activation until the server accepts it. The constructor gathers the device ID and
 * channel code, and send posts them as a protobuf to the AdvertSendIncrease port. On success the
 * response listener stores a preference flag, after which send returns early.
 */
package com.ixdarix.whenchat.entity.account;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import proto.AdvertProtos.AdvertSendIncreaseRequest;

/**
 * 激活应用请求(需要使用权限 android.permission.READ_PHONE_STATE)
 */
public class ActivateAppRequest extends BaseRequest {

    public final String serviceCode = "11_122";
    /**
     * 设备ID
     */
    public String imei = "";
    /**
     * 平台
     */
    public String platform = "Android";
    /**
     * 事件名称
     */
    public String eventName = "ACTIVATE_APP";
    /**
     * 渠道代号
     */
    public String channelCode = "";

    public ActivateAppRequest(Context context) {
        try {
            // Any failure here, such as a missing phone-state permission or a null device ID,
            // leaves imei empty, and send then does nothing.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the channel asset cannot be read.
        channelCode = ChannelInfo.getChannelCode(context);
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
        return buildUrl("AdvertSendIncrease");
    }

    @Override
    public byte[] getBody() {
        AdvertSendIncreaseRequest.Builder build = AdvertSendIncreaseRequest.newBuilder();
        // Protobuf setters reject null, so every field must be non-null; after the constructor,
        // imei and channelCode are both non-null strings.
        build.setDeviceId(imei).setPlatform(platform).setEventName(eventName).setChannelCode(channelCode);
		AdvertSendIncreaseRequest ba = build.build();
		AppLogger.info(ba.toString());
		return ba.toByteArray();
    }

    /**
     * 发送请求
     *
     * @param context
     */
    public void send(Context context) {
        // Nothing is sent without a device ID, or once ActivateAppResponseListener has stored the
        // flag after a success reply.
        if (StringUtils.isEmpty(imei) || PreferenceUtils.getBoolean(context, PrefKeys.advertSendIncreaseKey, false)) {
            return;
        }
        // The listener keeps the application context rather than the caller's, because it lives
        // until the reply arrives.
        Context appContext = context.getApplicationContext();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST,
                getUrl(), new ActivateAppResponseListener(this, appContext), new ActivateAppErrorListener(this), null);
        byteRequest.setBody(getBody());
        RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
        requestQueue.add(byteRequest);
    }
}
