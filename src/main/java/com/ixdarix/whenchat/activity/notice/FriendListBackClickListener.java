/*
 * Click handler that opens the app settings screen through AppSettingsOpener, using
 * FriendListActivity's stored context.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class FriendListBackClickListener implements View.OnClickListener {
    private final FriendListActivity activity;

    FriendListBackClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(activity.context);
    }
}
