/*
 * Reacts to the result of a camera permission request delivered as an RxJava Boolean. A grant
 * starts capture through SelfCertifyActivity.startCapture. A denial opens a dialog with a cancel
 * button and a button leading to the app settings; both button listeners are built with this
 * consumer so they can reach the activity.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

class CameraPermissionConsumer implements Consumer<Boolean> {
    final SelfCertifyActivity activity;

    CameraPermissionConsumer(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }

    @Override
    public void accept(Boolean isGranted) throws Exception {
        // isGranted is unboxed here, so a null value would throw.
        if (isGranted) activity.startCapture();
        else {
            CommonDialog permissionAlert = new CommonDialog(activity.context);
            permissionAlert.setMessage(R.string.wc_allow_camera_permission);
            permissionAlert.setLeftButton(R.string.wc_cancel, new PermissionCancelClickListener(this));
            permissionAlert.setRightButton(R.string.wc_goto_set, new PermissionSettingsClickListener(this));
            // Touches outside the dialog do not close it.
            permissionAlert.setCanceledOnTouchOutside(false);
            permissionAlert.show();
        }
    }
}
