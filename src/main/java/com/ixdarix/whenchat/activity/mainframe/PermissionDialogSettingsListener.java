/*
 * The settings button of CameraPermissionHandler's dialog. It reaches the activity's context
 * through the owning handler and opens the app's settings screen with AppSettingsOpener.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/** 相机权限弹窗-去设置 */
class PermissionDialogSettingsListener implements View.OnClickListener {
    final CameraPermissionHandler owner;

    PermissionDialogSettingsListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(owner.activity.context);
    }
}
