/*
 * Runs on the login helper's handler after each device-ID lookup. With an ID it goes on to the
 * login request; without one it asks again while retries remain, then shows a failure toast and
 * returns to login.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 设备ID为空时重试获取，重试次数用完则提示并返回登录；否则请求登录
 */
class DeviceIdRetryRunnable implements Runnable {
    final EmailDeviceIdCallback callback;

    DeviceIdRetryRunnable(EmailDeviceIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(callback.helper.deviceId)) {
            // Each empty result uses one retry. Starting from 3, the first lookup plus three
            // retries are tried, and a fourth empty result ends the flow.
            if (callback.helper.retryCount > 0) {
                callback.helper.retryCount --;
                callback.helper.fetchDeviceId();
            } else {
                ToastUtils.show(callback.helper.context, R.string.wc_get_deviceid_fail);
                callback.helper.returnToLogin();
            }
        } else {
            callback.helper.requestLogin();
        }
    }
}
