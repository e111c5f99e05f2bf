package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class WithdrawTipClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    WithdrawTipClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Does the same as the help listener: opens the app settings screen.
     */
    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity);
    }
}
