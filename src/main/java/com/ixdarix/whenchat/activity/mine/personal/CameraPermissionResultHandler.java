/*
 * Continues an action on the personal homepage once a permission result arrives, and the action
 * string tells which: a release opens DynamicPickImageActivity, and a video call moves on to
 * requestRecordPermission.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicPickImageActivity;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

class CameraPermissionResultHandler implements Consumer<Boolean> {
    final PersonalHomepageActivity activity;
    final String action;

    CameraPermissionResultHandler(PersonalHomepageActivity act, String action) {
        activity = act;
        this.action = action;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            // The activity's action fields are the receivers of equals, so a null action is
            // tolerated; an action matching neither field does nothing.
            if (activity.releaseDynamicAction.equals(action)) {
                DynamicPickImageActivity.start(activity);
            } else if (activity.videoCallAction.equals(action)) {
                activity.requestRecordPermission();
            }
        } else {
            CommonDialog dialog = new CommonDialog(activity.context);
            dialog.setMessage(R.string.wc_allow_camera_permission);
            dialog.setLeftButton(R.string.wc_cancel, new CameraPermissionCancelClickListener(this));
            dialog.setRightButton(R.string.wc_goto_set, new CameraPermissionSettingsClickListener(this));
            // On denial the dialog offers only a cancel button and a settings shortcut, and
            // touching outside is disabled below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
