/*
 * Click handler that opens the app's settings screen through AppSettingsOpener, using the context
 * held by the owning IncomingActivity.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class ActionClickListener implements View.OnClickListener {
    private final IncomingActivity activity;

    ActionClickListener(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity.context);
    }
}
