/*
 * Drives the countdown label on the email verify screen, showing the whole seconds left. When it
 * finishes, it hides the label and shows the retrieve button.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.os.CountDownTimer;
import android.view.View;

class EmailCodeCountDownTimer extends CountDownTimer {

    final WithdrawPaypalEmailVerifyActivity activity;

    EmailCodeCountDownTimer(WithdrawPaypalEmailVerifyActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,800 ms left shows as 59s.
        activity.countdownText.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.countdownText.setVisibility(View.GONE);
        activity.retrieveButton.setVisibility(View.VISIBLE);
    }
}
