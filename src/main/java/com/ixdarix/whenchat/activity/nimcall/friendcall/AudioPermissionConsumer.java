/*
 * RxJava consumer for the microphone permission result: a grant opens the friend picker, and a
 * denial passes the RECORD_AUDIO permission name to showPermissionDenied.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import io.reactivex.functions.Consumer;

class AudioPermissionConsumer implements Consumer<Boolean> {

    private final IncomingActivity activity;

    AudioPermissionConsumer(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.openFriendPicker();
        } else {
            activity.showPermissionDenied("android.permission.RECORD_AUDIO");
        }
    }
}
