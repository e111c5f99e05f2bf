/*
 * Handles a permission result for CertNotPassedAlertActivity. A grant calls openCertPhotograph,
 * and a denial shows the camera-permission dialog, whose two buttons are an EmptyClickListener and
 * an ActionClickListener, each built with this handler.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

/** 相机权限申请结果处理 */
class CertNotPassedPermissionHandler implements io.reactivex.functions.Consumer<Boolean> {
    final CertNotPassedAlertActivity activity;

    CertNotPassedPermissionHandler(CertNotPassedAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) { //同意摄像头权限申请
            activity.openCertPhotograph();
        } else { //不同意摄像头权限申请
            CommonDialog dialog = new CommonDialog(activity.context);
            dialog.setMessage(R.string.wc_allow_camera_permission);
            dialog.setLeftButton(R.string.wc_cancel, new EmptyClickListener(this));
            dialog.setRightButton(R.string.wc_goto_set, new ActionClickListener(this));
            // Touching outside does not close the dialog, so the user must pick one of the two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
