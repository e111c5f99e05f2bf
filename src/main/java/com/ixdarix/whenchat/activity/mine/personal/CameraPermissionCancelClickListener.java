/*
 * Left button listener for the camera permission dialog built by CameraPermissionResultHandler,
 * which passes itself in as the handler.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

class CameraPermissionCancelClickListener implements View.OnClickListener {
    final CameraPermissionResultHandler handler;

    CameraPermissionCancelClickListener(CameraPermissionResultHandler h) {
        handler = h;
    }

    @Override
    public void onClick(View v) {

    }
}
