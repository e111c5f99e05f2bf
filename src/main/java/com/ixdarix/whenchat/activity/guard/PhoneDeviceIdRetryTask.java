/*
 * Runs after each device-id lookup in the phone login flow and works on the LoginFlowHelper
 * reached through its callback. The device id, the remaining requestCount and the verified flag
 * choose the next step. A flow that is not verified ends in a location request, with this task
 * handed to a new LocationCallback.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * Runs after each device-id lookup and decides: retry, give up, log in directly, or fetch the
 * location first.
 */
class PhoneDeviceIdRetryTask implements Runnable {

    final LoginDeviceIdCallback callback;

    PhoneDeviceIdRetryTask(LoginDeviceIdCallback param) {
        callback = param;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(callback.flow.deviceId)) {
            // Decrementing before the retry bounds the loop. At 0 the flow gives up with a toast.
            if (callback.flow.requestCount > 0) {
                // With requestCount at 3, three more lookups are made and the fourth empty result
                // gives up.
                callback.flow.requestCount--;
                callback.flow.requestDeviceId();
            } else {
                ToastUtils.show(callback.flow.context, R.string.wc_get_deviceid_fail);
                callback.flow.goToLogin();
            }
            return;
        }
        // A verified flow needs neither location nor an invitation, so it goes straight to login.
        if (callback.flow.verified) {
            callback.flow.loginPhone();
            return;
        }

        LocationHelper locationHelper = LocationHelper.getInstance(callback.flow.context);
        locationHelper.requestLocation(new LocationCallback(this));
    }
}
