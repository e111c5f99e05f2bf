/*
 * Handles the camera permission result for MainFrameActivity. A grant opens the image picker
 * through DynamicPickImageActivity.start, and a denial shows a dialog that offers cancel or a move
 * to the app settings.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicPickImageActivity;
import com.ixdarix.whenchat.view.CommonDialog;

/** 相机权限申请结果处理 */
class CameraPermissionHandler implements io.reactivex.functions.Consumer<Boolean> {
    final MainFrameActivity activity;

    CameraPermissionHandler(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) { //同意摄像头权限申请，进入选图页面
            DynamicPickImageActivity.start(activity);
        } else { //不同意摄像头权限申请
            CommonDialog dialog = new CommonDialog(activity.context);
            dialog.setMessage(R.string.wc_allow_camera_permission);
            dialog.setLeftButton(R.string.wc_cancel, new PermissionDialogCancelListener(this));
            dialog.setRightButton(R.string.wc_goto_set, new PermissionDialogSettingsListener(this));
            // The dialog can be closed only through its buttons. Cancel runs an empty listener,
            // and the right button opens the app settings through
            // PermissionDialogSettingsListener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
