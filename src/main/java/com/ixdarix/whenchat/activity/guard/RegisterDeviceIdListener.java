/*
 * Step-1 device-id callback. It does not act on the id directly but posts it to the activity's
 * handler, so RegisterDeviceIdRunnable does the retry or check there.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

class RegisterDeviceIdListener implements DeviceUtils.DeviceIdCallback {
    final EmailRegisterStep1Activity activity;

    RegisterDeviceIdListener(EmailRegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceId(String id) {
        activity.handler.post(new RegisterDeviceIdRunnable(this, id));
    }
}
