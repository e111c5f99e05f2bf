/*
 * Countdown before a verification code can be resent. Each tick writes the remaining whole seconds
 * into the countdown view. When the countdown finishes, it clears that view, enables it and shows
 * the resend view.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.CountDownTimer;
import android.view.View;

class VerifyCodeCountDownTimer extends CountDownTimer {
    final EmailRegisterStep2Activity activity;

    VerifyCodeCountDownTimer(EmailRegisterStep2Activity activity
            , long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59900 ms shows as "59s".
        activity.countdownView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.countdownView.setText("");
        activity.countdownView.setEnabled(true);
        activity.resendView.setVisibility(View.VISIBLE);
    }
}
