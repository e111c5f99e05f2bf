/*
 * Right-button handler of the location-permission dialog. It passes the release activity's context
 * to AppSettingsOpener.open.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class SettingsClickListener implements View.OnClickListener {
    final PermissionConsumer consumer;

    SettingsClickListener(PermissionConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
        AppSettingsOpener.open(consumer.activity.context);
    }
}
