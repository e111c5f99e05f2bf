/*
 * Counts down the wait before another code can be requested, showing whole seconds on
 * countdownText. When it ends, it clears and enables countdownText and shows refreshCodeView.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 重置密码界面 倒计时计时器
 */
class ResetStep2ResendTimer extends CountDownTimer {

    final EmailResetPwdStep2Activity activity;

    ResetStep2ResendTimer(EmailResetPwdStep2Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows "59s".
        activity.countdownText.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.countdownText.setText("");
        activity.countdownText.setEnabled(true);
        activity.refreshCodeView.setVisibility(View.VISIBLE);
    }

}
