/*
 * Click listener whose onClick has no effect; it holds a reference to its
 * CertNotPassedPermissionHandler owner.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final CertNotPassedPermissionHandler owner;

    EmptyClickListener(CertNotPassedPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
