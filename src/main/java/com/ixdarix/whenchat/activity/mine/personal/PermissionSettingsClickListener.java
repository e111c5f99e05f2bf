/*
 * Click listener used by UserIconModifyActivity that passes the activity's context to
 * AppSettingsOpener.open. It keeps no state besides the activity.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class PermissionSettingsClickListener implements View.OnClickListener {

    final UserIconModifyActivity activity;

    PermissionSettingsClickListener(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the app's system settings page, e.g. so a permission denied earlier can be granted
     * there.
     */
    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity.context);
    }
}
