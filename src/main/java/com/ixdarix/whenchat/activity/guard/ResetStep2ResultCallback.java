/*
 * Receives the device id and posts ResetStep2ResultRunnable to the activity's handler, so the id
 * is handled on that handler's thread rather than the thread that delivered it.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.DeviceUtils;

/**
 * 重置密码界面 获取设备id结果回调
 */
class ResetStep2ResultCallback implements DeviceUtils.DeviceIdCallback {

    final EmailResetPwdStep2Activity activity;

    ResetStep2ResultCallback(EmailResetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceId(String deviceId) {
        activity.handler.post(new ResetStep2ResultRunnable(this, deviceId));
    }

}
