/*
 * Runnable that starts the verification request matching the loaded withdrawal status.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

/**
 * 提现类型设置
 */
class WithdrawTypeRunnable implements Runnable {
    final WithdrawActivity withdrawActivity;

    WithdrawTypeRunnable(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void run() {
        // Reads withdrawInfo, so it must run after a successful info load; status 0 runs the Ali
        // check, 1 the PayPal check, and others do nothing.
        if (withdrawActivity.withdrawInfo.status == 0) {
            withdrawActivity.requestAliWithdrawVerify();
        } else if (withdrawActivity.withdrawInfo.status == 1) {
            withdrawActivity.requestPaypalWithdrawVerify();
        }
    }
}
