/*
 * First link in IncomingActivity's permission chain as wired here: a granted camera permission
 * moves on to requestAudioPermission, and a denial passes the CAMERA permission name to
 * showPermissionDenied.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import io.reactivex.functions.Consumer;

class CameraPermissionConsumer implements Consumer<Boolean> {

    private final IncomingActivity activity;

    CameraPermissionConsumer(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.requestAudioPermission();
        } else {
            activity.showPermissionDenied("android.permission.CAMERA");
        }
    }
}
