/*
 * Decides what to do with a delivered device id on the reset screen. A non-empty id sends the
 * email code, and an empty one calls sendVerifyCode again while retryLimit allows. For example,
 * with retryLimit 2 and three empty ids in a row, the first two retry and bring the limit to 0,
 * and the third shows the failure toast.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 重置密码界面 设备id结果处理方法
 */
class ResetStep2ResultRunnable implements Runnable {

    final ResetStep2ResultCallback owner;
    final String deviceId;

    ResetStep2ResultRunnable(ResetStep2ResultCallback owner, String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(deviceId)) {
            if (owner.activity.retryLimit>0){
                owner.activity.retryLimit--;
                owner.activity.sendVerifyCode();
            }else{
                ToastUtils.show(owner.activity.context, R.string.wc_get_deviceid_fail);
            }
        } else {
            owner.activity.sendEmailCode(deviceId);
        }
    }

}
