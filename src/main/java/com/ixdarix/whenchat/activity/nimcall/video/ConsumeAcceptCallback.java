/*
 * Reports the outcome of accepting a call to VideoConsumeActivity, which then runs its delayed
 * task or shows the failure.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * Start-call callback. Success is a no-op, error code -1 falls back to a delayed task, and other
 * codes become an error.
 */
class ConsumeAcceptCallback implements AVChatCallback {

    final VideoConsumeActivity activity;

    ConsumeAcceptCallback(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw callback type delivers an Object, which is cast to Void; a null result passes
        // the cast.
        onCallStarted((Void) o);
    }

    public void onCallStarted(Void o) {
    }

    @Override
    public void onFailed(int i) {
        if (i == -1) {
            activity.startDelayedTask();
        } else {
            // Any code other than -1 is shown as its decimal text; for example, 408 becomes "408".
            activity.showAcceptFailed(String.valueOf(i));
        }
    }

    @Override
    public void onException(Throwable throwable) {
        // getMessage() may be null, and that null is passed on as is.
        activity.showAcceptFailed(throwable.getMessage());
    }

}
