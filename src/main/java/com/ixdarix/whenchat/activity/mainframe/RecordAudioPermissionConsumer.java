/*
 * Consumes a Boolean permission result: true leads to the fragment's queryCertification, false to
 * onPermissionDenied with the RECORD_AUDIO permission name.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;

class RecordAudioPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {

    final AcquireOrderFragment fragment;

    RecordAudioPermissionConsumer(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) {//已授权
            fragment.queryCertification();
        } else {//拒绝
            fragment.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
        }
    }
}
