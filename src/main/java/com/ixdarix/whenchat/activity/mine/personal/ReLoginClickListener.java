/*
 * Logs the user out through the login session helper when clicked, using the context of the gender
 * dialog reached through the response listener that created it.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;

class ReLoginClickListener implements View.OnClickListener {

    final GenderModifyResponseListener listener;

    ReLoginClickListener(GenderModifyResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        LoginSessionHelper.logout(listener.genderDialog.context);
    }

}
