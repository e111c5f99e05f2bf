/*
 * Click listener that passes the login activity's context to AppSettingsOpener.open.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class LoginHelpClick implements View.OnClickListener {

    final LoginActivity activity;

    LoginHelpClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppSettingsOpener.open(activity.context);
    }

}
