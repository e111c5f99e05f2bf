/*
 * Right-button handler of the location-permission dialog built in LocationPermissionConsumer; it
 * passes the activity's context to AppSettingsOpener.open.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/**
 * 功能模块： 前往设置按钮点击事件.
 */
class GotoSettingsClickListener implements View.OnClickListener {

    final LocationPermissionConsumer parent;

    GotoSettingsClickListener(LocationPermissionConsumer parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(parent.activity.context);
    }
}
