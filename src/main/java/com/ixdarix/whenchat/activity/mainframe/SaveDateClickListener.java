/*
 * Cancel-button handler of the location-permission dialog: it stores the yyyyMMdd string captured
 * when the dialog was built, which LocationPermissionConsumer compares to skip the dialog for the
 * rest of that day.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

/**
 * 功能模块： 当日不再提示按钮点击.
 */
class SaveDateClickListener implements View.OnClickListener {

    final LocationPermissionConsumer parent;
    final String date;

    SaveDateClickListener(LocationPermissionConsumer parent, String date) {
        this.parent = parent;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putString(parent.activity.context, PrefKeys.locationPermissionRemindTimeKey, date);
    }
}
