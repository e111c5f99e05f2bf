package com.garletia.client;

import android.content.Context;

import com.experiment.sdk.api.ExperimentClient;
import com.experiment.sdk.api.OnFetchValueListener;
import com.experiment.sdk.device.DeviceIdUtil;

public class ClientIdHelper {
    /**
     * get unique id of this device
     */
    public static String getUniqueId(Context mContext) {
        // Every experiment lookup below keys on this device id, so a device gets the same variant
        // on each call.
        return DeviceIdUtil.getUniqueId(mContext);
    }

    /**
     * fetch abtest value for key with default value and the unique id of this device
     */
    public static String fetchValue(String key, String defaultValue, Context mContext) {
        // Returns defaultValue when the experiment client has no value for key.
        return ExperimentClient.getInstance(mContext).getValue(key, defaultValue, getUniqueId(mContext));
    }

    /**
     * fetch abtest value for key, result delivered to listener
     */
    public static void fetchValueAsync(String key, String defaultValue, Context mContext, OnFetchValueListener listener) {
        // Returns at once. The value, or defaultValue, reaches listener later.
        ExperimentClient.getInstance(mContext).getValueAsync(key, defaultValue, getUniqueId(mContext), listener);
    }
}
