/*
 * Click listener on AcquireOrderFragment that passes the fragment's context to
 * AppSettingsOpener.open. It keeps no state besides the fragment.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

/**
 * Click handler that sends the user to the app's system settings page.
 */
class OpenSettingsClickListener implements View.OnClickListener {

    final AcquireOrderFragment fragment;

    OpenSettingsClickListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(this.fragment.context);
    }
}
