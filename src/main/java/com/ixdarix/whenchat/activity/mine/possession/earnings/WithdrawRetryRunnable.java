/*
 * Runnable that calls requestWithdrawInfo on its WithdrawActivity again, used as the retry action
 * after a failed load.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

/**
 * 重试
 */
class WithdrawRetryRunnable implements Runnable {
    final WithdrawActivity withdrawActivity;

    WithdrawRetryRunnable(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void run() {
        withdrawActivity.requestWithdrawInfo();
    }
}
