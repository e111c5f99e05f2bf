/*
 * Receives the device ID from DeviceUtils and stores it on the login helper. It then posts the
 * retry-or-login decision to the helper's handler, so that decision runs on the handler's Looper
 * and not inside the callback.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

/**
 * 获取设备ID的回调
 */
class EmailDeviceIdCallback implements DeviceUtils.DeviceIdCallback {
    final EmailLoginHelper helper;

    EmailDeviceIdCallback(EmailLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDeviceId(String deviceId) {
        helper.deviceId = deviceId;

        helper.handler.post(new DeviceIdRetryRunnable(EmailDeviceIdCallback.this));
    }
}
