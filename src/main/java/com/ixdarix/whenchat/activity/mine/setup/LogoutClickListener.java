/*
 * Click handler for SetupActivity. Each click asks LoginSessionHelper to log out using the
 * activity's context and passes null as the callback.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;

/**
 * 点击后退出登录的监听器。
 */
class LogoutClickListener implements View.OnClickListener {
    final SetupActivity activity;

    LogoutClickListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginSessionHelper.logoutWithCallback(activity.context, null);
    }
}
