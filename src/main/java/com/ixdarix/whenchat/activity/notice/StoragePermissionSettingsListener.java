/*
 * Right-button handler of the storage-permission dialog that opens the app settings screen,
 * reaching the context through the owning StoragePermissionConsumer's activity field.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class StoragePermissionSettingsListener implements View.OnClickListener {
    private final StoragePermissionConsumer owner;

    StoragePermissionSettingsListener(StoragePermissionConsumer consumer) {
        this.owner = consumer;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(owner.activity.context);
    }
}
