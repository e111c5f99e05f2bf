/*
 * Opens the app's settings screen through AppSettingsOpener, using the fragment's context.
 * MainMaleFragment uses it in both the camera and the audio permission dialogs.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/** 权限弹窗-去设置 */
class OpenCameraSettingsListener implements View.OnClickListener {
    final MainMaleFragment fragment;

    OpenCameraSettingsListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(fragment.context);
    }
}
