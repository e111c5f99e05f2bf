/*
 * Opens the app settings screen through AppSettingsOpener, using the context reached via the
 * owner's activity field.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class ActionClickListener implements View.OnClickListener {

    final CertNotPassedPermissionHandler owner;

    ActionClickListener(CertNotPassedPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppSettingsOpener.open(owner.activity.context);
    }
}
