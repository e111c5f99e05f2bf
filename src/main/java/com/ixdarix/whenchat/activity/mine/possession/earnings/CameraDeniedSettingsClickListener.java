/*
 * Click handler for WithdrawActivity: every click, whichever view it comes from, is handed to
 * AppSettingsOpener.open with the activity as its context.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class CameraDeniedSettingsClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    CameraDeniedSettingsClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the app settings screen for this activity.
     */
    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity);
    }
}
