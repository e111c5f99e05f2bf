/*
 * Right button of the camera permission dialog; a tap opens the app settings with the homepage
 * activity's context, reached through the stored handler.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class CameraPermissionSettingsClickListener implements View.OnClickListener {
    final CameraPermissionResultHandler handler;

    CameraPermissionSettingsClickListener(CameraPermissionResultHandler h) {
        handler = h;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(handler.activity.context);
    }
}
