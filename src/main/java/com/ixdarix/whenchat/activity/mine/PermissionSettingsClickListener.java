/*
 * Handles the settings button of the storage permission dialog by opening the app settings through
 * AppSettingsOpener, using the FeedbackActivity context reached through StoragePermissionCallback.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class PermissionSettingsClickListener implements View.OnClickListener {

    final StoragePermissionCallback parent;

    PermissionSettingsClickListener(StoragePermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(parent.activity.activityContext);
    }
}
