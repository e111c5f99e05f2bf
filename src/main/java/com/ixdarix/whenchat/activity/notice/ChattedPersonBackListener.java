/*
 * Click handler that opens the app settings screen through AppSettingsOpener, using the context
 * held by ChattedPersonActivity.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class ChattedPersonBackListener implements View.OnClickListener {
    private final ChattedPersonActivity activity;

    ChattedPersonBackListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity.context);
    }
}
