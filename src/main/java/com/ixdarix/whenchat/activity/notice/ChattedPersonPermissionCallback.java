/*
 * Handles the Boolean result of a permission request: when granted it moves the activity on to
 * requesting audio permission, otherwise it shows the activity's tips for the camera permission.
 */
package com.ixdarix.whenchat.activity.notice;

import io.reactivex.functions.Consumer;

class ChattedPersonPermissionCallback implements Consumer<Boolean> {

    final ChattedPersonActivity activity;

    ChattedPersonPermissionCallback(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted.booleanValue()) {
            activity.requestAudioPermission();
        } else {
            activity.showPermissionTips("android.permission.CAMERA");
        }
    }
}
