package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

class RegisterDeviceIdRetryRunnable implements Runnable {
    final RegisterDeviceIdRetryCallback parent;

    RegisterDeviceIdRetryRunnable(RegisterDeviceIdRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // An empty device id spends one retry and reruns the same next step. When no
        // retries remain, a toast is shown and loading stops.
        if (StringUtils.isEmpty(parent.activity.deviceId)) {
            if (parent.activity.retryLimit > 0) {
                parent.activity.retryLimit--;
                parent.activity.requestDeviceId(parent.nextStep);
            } else {
                ToastUtils.show(parent.activity.context, R.string.wc_get_deviceid_fail);
                parent.activity.loadingView.setVisibility(View.GONE);
            }
        } else {
            // Step 1 sends the verification code. Step 2 looks up the location first, which then
            // leads to loading the invitation info.
            if (parent.nextStep == 1) {
                parent.activity.sendVerifyCode();
            } else if (parent.nextStep == 2) {
                LocationHelper.getInstance(parent.activity.context)
                        .requestLocation(new RegisterLocationListener(this));
            }
        }
    }
}
