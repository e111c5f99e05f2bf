/*
 * Stores the device id from DeviceUtils as the helper's token. It then posts a retry task on the
 * helper's handler, so the next step runs on that handler's thread.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

class DeviceIdListener implements DeviceUtils.DeviceIdCallback {

    final AuthorizeFlowHelper owner;

    DeviceIdListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onDeviceId(String deviceId) {
        this.owner.token = deviceId;

        this.owner.handler.post(new AuthorizeDeviceIdRetryTask(this));
    }
}
