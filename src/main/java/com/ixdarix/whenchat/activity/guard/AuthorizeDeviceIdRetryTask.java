/*
 * Decides the next step of the authorize flow from state it reads through the listener's owner:
 * the token, the retry count and the new-user flag. It changes only the retry count.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * Retries the device id while the token is empty and retries are left, and falls back to login
 * once they run out.
 */
class AuthorizeDeviceIdRetryTask implements Runnable {

    final DeviceIdListener listener;

    AuthorizeDeviceIdRetryTask(DeviceIdListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        // StringUtils.isEmpty alone decides; any non-empty token counts as valid here.
        if (StringUtils.isEmpty(this.listener.owner.token)) {//token is invalid

            // Each retry uses up one count, so at zero it shows a toast and goes to login.
            if (this.listener.owner.retryCount > 0) {
                // Starting from 2, two runs with an empty token request the id again (2 to 1, then
                // 1 to 0), and the third run shows the failure toast.
                this.listener.owner.retryCount = this.listener.owner.retryCount - 1;
                this.listener.owner.requestDeviceId();
            } else {//end retry
                ToastUtils.show(this.listener.owner.context, R.string.wc_get_deviceid_fail);
                this.listener.owner.goToLogin();
            }
        } else {//token is valid

            // A new user authorizes first, and an existing user goes straight to verification.
            if (this.listener.owner.newUser) {
                this.listener.owner.startAuthorize();
            } else {
                this.listener.owner.verifyAuthorize();
            }
        }
    }
}
