/*
 * Receives the result of a camera permission request as a Boolean and either starts taking a photo
 * through the activity or shows the activity's permission dialog for the camera.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.Manifest;

/**
 * description: 相机权限申请回调
 */
class CameraPermissionCallback implements io.reactivex.functions.Consumer<Boolean> {

    final UserIconModifyActivity activity;

    CameraPermissionCallback(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.takePhoto();
        } else {
            activity.showPermissionDialog(Manifest.permission.CAMERA);
        }
    }
}
