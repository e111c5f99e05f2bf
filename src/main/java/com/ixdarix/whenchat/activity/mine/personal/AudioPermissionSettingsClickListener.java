/*
 * Right button of the denied-permission dialog built by AudioPermissionResultHandler; a tap opens
 * the app settings with the homepage activity's context, reached through that handler.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class AudioPermissionSettingsClickListener implements View.OnClickListener {
    final AudioPermissionResultHandler handler;

    AudioPermissionSettingsClickListener(AudioPermissionResultHandler h) {
        handler = h;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(handler.activity.context);
    }
}
