/*
 * Runnable that re-requests the withdrawable info on its WithdrawActivity, for posting a delayed
 * refresh.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

/**
 * 可提现收益刷新的线程
 */
class WithdrawRefreshRunnable implements Runnable {
    final WithdrawActivity withdrawActivity;

    WithdrawRefreshRunnable(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void run() {
        withdrawActivity.requestWithdrawInfo();
    }
}
