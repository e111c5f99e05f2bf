/*
 * Runnable that only calls refreshData on the given RechargeActivity, so that refresh can be
 * posted or scheduled as a task.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

class RechargeRefreshTask implements Runnable {
    final RechargeActivity activity;

    RechargeRefreshTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshData();
    }
}
