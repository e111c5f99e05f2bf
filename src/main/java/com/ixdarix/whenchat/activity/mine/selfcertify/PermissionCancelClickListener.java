/*
 * Click handler for the cancel button of the camera permission dialog; it keeps the
 * CameraPermissionConsumer that built the dialog as owner.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.view.View;

class PermissionCancelClickListener implements View.OnClickListener {
    final CameraPermissionConsumer owner;

    PermissionCancelClickListener(CameraPermissionConsumer host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
    }
}
