/*
 * Logout callback tied to one UpgradeDialog. When a logout is reported, it opens the login screen
 * with an alert tagged UpgradeHelper.TAG_DOWNLOAD and passes along the dialog's download address.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.content.Context;

import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;

/**
 * 下载前登录回调。
 */
class DownloadLogoutCallback implements LoginSessionHelper.LogoutCallback {
    /**
     * downloadUrl is read from the dialog when onLogout runs, not when this callback is created.
     */
    final UpgradeDialog dialog;

    DownloadLogoutCallback(UpgradeDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onLogout(Context context) {
        // 跳转登录页并带上下载地址
        LoginActivity.startWithAlert(context, UpgradeHelper.TAG_DOWNLOAD, null, dialog.downloadUrl);
    }
}
