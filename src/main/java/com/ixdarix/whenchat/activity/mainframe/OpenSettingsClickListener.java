package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/**
 * Click handler that sends the user to the app's system settings page.
 */
class OpenSettingsClickListener implements View.OnClickListener {

    final AcquireOrderFragment mainFrame;

    OpenSettingsClickListener(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(this.mainFrame.context);
    }
}
