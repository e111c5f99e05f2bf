/*
 * Runnable that shows the string resource messageId as a toast through the login activity's
 * context each time it runs.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.utils.ToastUtils;

class LoginToastRunnable implements Runnable {

    final LoginActivity activity;
    final int messageId;

    LoginToastRunnable(LoginActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        ToastUtils.show(activity.context, messageId);
    }

}
