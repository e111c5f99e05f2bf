/*
 * First step of the friend-call permission chain: a granted camera permission moves on to
 * requestAudioPermission, while a denial shows the CAMERA permission tips and stops there.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;

class FriendListCameraPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {
    private final FriendListActivity activity;

    FriendListCameraPermissionConsumer(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.requestAudioPermission();
        } else {
            activity.showPermissionTips(Manifest.permission.CAMERA);
        }
    }
}
