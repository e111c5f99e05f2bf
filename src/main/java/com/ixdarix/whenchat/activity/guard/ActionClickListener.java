/*
 * Click handler that first flags the storage-permission screen's activity as having opened
 * settings, then opens the app's system settings page through AppSettingsOpener.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class ActionClickListener implements View.OnClickListener {

    final StoragePermissionListener outer;

    ActionClickListener(StoragePermissionListener listener) {
        super();
        this.outer = listener;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.openedSettings = true;
        AppSettingsOpener.open(this.outer.activity.context);
    }
}
