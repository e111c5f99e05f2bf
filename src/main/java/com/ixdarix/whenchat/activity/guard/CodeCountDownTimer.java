/*
 * Drives the SMS-code countdown on the phone login screen. Each tick writes the remaining whole
 * seconds into the activity's countdown text, and the finish swaps the views.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.CountDownTimer;
import android.view.View;

/**
 * The 60 s wait before another SMS code may be asked for on the phone login screen.
 */
class CodeCountDownTimer extends CountDownTimer {

    final PhoneLoginActivity activity;

    CodeCountDownTimer(PhoneLoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as "59s".
        activity.countdownText.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // The countdown gives way to the resend button.
        activity.countdownView.setVisibility(View.GONE);
        activity.refreshVerifyCodeView.setVisibility(View.VISIBLE);
    }
}
