/*
 * Step-2 device-id callback. It stores the id on the activity before posting
 * RegisterDeviceIdRetryRunnable, which reads activity.deviceId and nextStep to decide whether to
 * retry or continue.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

class RegisterDeviceIdRetryCallback implements DeviceUtils.DeviceIdCallback {
    final EmailRegisterStep2Activity activity;
    final int nextStep;

    RegisterDeviceIdRetryCallback(EmailRegisterStep2Activity activity, int nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void onDeviceId(String id) {
        activity.deviceId = id;
        activity.handler.post(new RegisterDeviceIdRetryRunnable(this));
    }
}
