/*
 * Countdown timer that acts only at expiry: ticks do nothing, and on finish it reports the call as
 * failed with reason "Timeout" if no user has joined.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.CountDownTimer;

class CallTimeoutTimer extends CountDownTimer {
    final VideoAcquireActivity activity;

    CallTimeoutTimer(VideoAcquireActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // userJoined is read at finish time, so a call that connected before expiry is left alone.
        if (!activity.userJoined) activity.onCallFailed("Timeout");
    }
}
