/*
 * Stores the looked-up device id on LoginFlowHelper, then posts PhoneDeviceIdRetryTask to the
 * flow's handler so the next step runs on that handler's thread.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

class LoginDeviceIdCallback implements DeviceUtils.DeviceIdCallback {

    final LoginFlowHelper flow;

    LoginDeviceIdCallback(LoginFlowHelper adapter) {
        flow = adapter;
    }

    @Override
    public void onDeviceId(String deviceId) {
        flow.deviceId = deviceId;
        flow.handler.post(new PhoneDeviceIdRetryTask(this));
    }
}
