/*
 * Receives the camera permission result: when it is granted, it goes on to request audio
 * permission; otherwise it opens the fragment's camera denial dialog.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;

import io.reactivex.functions.Consumer;

class PermissionResultConsumer implements Consumer<Boolean> {

    final AcquireOrderFragment owner;

    PermissionResultConsumer(AcquireOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            owner.requestAudioPermission();
        } else {
            owner.onPermissionDenied(Manifest.permission.CAMERA);
        }
    }
}
