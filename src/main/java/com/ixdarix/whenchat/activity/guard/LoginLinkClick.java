package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.ixdarix.whenchat.activity.mine.setup.UpgradeHelper;

/**
 * 点击版本有更新 跳转到下载界面 监听
 */
class LoginLinkClick implements View.OnClickListener {

    final LoginActivity activity;
    final String downloadUrl;

    LoginLinkClick(LoginActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        // Starts showing the download progress, passing along the download URL given to the
        // constructor.
        UpgradeHelper.showDownloadProgress(activity.context, downloadUrl);
    }

}
