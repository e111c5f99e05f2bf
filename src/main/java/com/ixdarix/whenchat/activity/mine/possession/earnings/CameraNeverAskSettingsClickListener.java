/*
 * Click handler for WithdrawActivity with the same body as CameraDeniedSettingsClickListener: each
 * click, from any view, calls AppSettingsOpener.open with the activity.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class CameraNeverAskSettingsClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    CameraNeverAskSettingsClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Does the same as CameraDeniedSettingsClickListener: opens the app settings screen.
     */
    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity);
    }
}
