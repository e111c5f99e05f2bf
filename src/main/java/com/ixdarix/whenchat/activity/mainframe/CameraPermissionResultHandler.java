/*
 * Handles the camera result for MainMaleFragment's call button. A grant goes straight on to the
 * audio request, so the call screen opens only after both the camera and audio permissions are
 * granted.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;

/**
 *  相机权限申请结果处理，同意后申请录音权限
 */
class CameraPermissionResultHandler implements io.reactivex.functions.Consumer<Boolean> {
    final MainMaleFragment fragment;

    CameraPermissionResultHandler(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) { //同意摄像头权限申请
            fragment.requestAudioPermission();
        } else { //不同意摄像头权限申请
            fragment.showPermissionDialog(Manifest.permission.CAMERA);
        }
    }
}
