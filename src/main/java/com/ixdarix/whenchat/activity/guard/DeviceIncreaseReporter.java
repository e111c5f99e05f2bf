/*
 * checkAndReport sends a channel device increase report at most twice per install. It sends once
 * on first start and once more after a day has passed since that first start. Both triggers and
 * the first-start time live in preferences, so they persist between launches. The report loads the
 * saved channel info, builds a protobuf request with the channel code and device uuid, and queues
 * it encrypted on the shared Volley queue.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.TimeZone;

import serviceproto.ChannelDeviceIncrease;

public class DeviceIncreaseReporter {

    private Context context;

    private RequestQueue requestQueue;

    public DeviceIncreaseReporter(Context context) {
        this.context = context.getApplicationContext();
        this.requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
    }

    public void start() {
        this.checkAndReport();
    }

    private void checkAndReport() {
        // The default of true makes a missing key count as first start. The flag is cleared before
        // reporting, so this branch runs only once, whatever the report's outcome.
        if (PreferenceUtils.getBoolean(this.context, PrefKeys.isFirstStartKey, true)) {
            PreferenceUtils.putBoolean(this.context, PrefKeys.isFirstStartKey, false);
            PreferenceUtils.putLong(this.context, PrefKeys.firstStartTimeKey, this.currentGmt8Millis());
            this.reportChannel();

        } else if (PreferenceUtils.getBoolean(this.context, PrefKeys.channelDeviceIncreaseKey, true) && DateUtils.isDaysPassed(PreferenceUtils.getLong(this.context, PrefKeys.firstStartTimeKey), this.currentGmt8Millis(), 1)) {
            // This branch is reached only when the increase flag is missing or true and
            // DateUtils.isDaysPassed finds at least one day between the saved first-start time and
            // now. Clearing the flag first makes it run once.
            PreferenceUtils.putBoolean(this.context, PrefKeys.channelDeviceIncreaseKey, false);
            this.reportChannel();
        }
    }

    /**
     * Returns epoch milliseconds read from a Calendar whose zone is set to GMT+8.
     */
    private long currentGmt8Millis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return calendar.getTimeInMillis();
    }

    public void reportChannel() {
        ChannelInfo channelInfo = ChannelInfo.load(this.context);
        // With no saved channel info, the method returns without sending anything.
        if (channelInfo != null) {
            ChannelDeviceIncrease.Request.Builder deviceIncreaseRequestBuilder = ChannelDeviceIncrease.Request.newBuilder();
            deviceIncreaseRequestBuilder.setChannelCode(channelInfo.channelCode).setDeviceId(DeviceUtils.getDeviceUuid());
            ChannelDeviceIncrease.Request deviceIncreaseRequest = deviceIncreaseRequestBuilder.build();

            EncryptedByteRequest deviceIncreaseByteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("ChannelDeviceIncrease"), new DeviceIncreaseResponseListener(this), new DeviceIncreaseErrorListener(this), null);
            deviceIncreaseByteRequest.setBody(deviceIncreaseRequest.toByteArray());

            this.requestQueue.add(deviceIncreaseByteRequest);
        }
    }
}
