/*
 * Click handler that closes the user-agreement screen by finishing the UserAgreementActivity it
 * was built with; the clicked view is ignored.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {

    final UserAgreementActivity activity;

    AgreementCloseListener(UserAgreementActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }//close click
}
