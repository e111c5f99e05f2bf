/*
 * Runs on the step-1 handler with the id that RegisterDeviceIdListener received. A non-empty id
 * goes straight on to the email and device check.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

class RegisterDeviceIdRunnable implements Runnable {
    final RegisterDeviceIdListener listener;
    final String deviceId;

    RegisterDeviceIdRunnable(RegisterDeviceIdListener listener, String deviceId) {
        this.listener = listener;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        // An empty id uses up one of the activity's retries. For example, with retryLimit 2 there
        // are two more requests, and a third empty id shows the failure toast and hides loading.
        if (StringUtils.isEmpty(deviceId)) {
            if (listener.activity.retryLimit > 0) {
                listener.activity.retryLimit--;
                listener.activity.requestDeviceId();
            } else {
                ToastUtils.show(listener.activity.context, R.string.wc_get_deviceid_fail);
                listener.activity.loadingView.setVisibility(View.GONE);
            }
        } else {
            listener.activity.checkEmailAndDevice(deviceId);
        }
    }
}
