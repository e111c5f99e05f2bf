/*
 * Opens the app's settings screen through AppSettingsOpener, using the fragment's context, as the
 * right button of MainMaleFragment's location permission dialog.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/** 定位权限弹窗-去设置 */
class OpenLocationSettingsListener implements View.OnClickListener {
    final MainMaleFragment fragment;

    OpenLocationSettingsListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(fragment.context);
    }
}
