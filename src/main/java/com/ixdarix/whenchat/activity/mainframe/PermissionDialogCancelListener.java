/*
 * The cancel button of the camera dialog that CameraPermissionHandler builds. Its onClick is empty
 * and the stored owner is never read.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

/** 相机权限弹窗-取消 */
class PermissionDialogCancelListener implements View.OnClickListener {
    final CameraPermissionHandler owner;

    PermissionDialogCancelListener(CameraPermissionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
