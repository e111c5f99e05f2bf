/*
 * Opens the app's system settings page from the permission dialog's right button, reaching the
 * activity's context through the owning CameraPermissionConsumer.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class PermissionSettingsClickListener implements View.OnClickListener {
    final CameraPermissionConsumer owner;

    PermissionSettingsClickListener(CameraPermissionConsumer host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(owner.activity.context);
    }
}
