/*
 * Posted by onViewCreated with a one-second delay to start the fragment's first package
 * configuration request.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

class DelayedConfigRunnable implements Runnable {
    final RechargeSetMealFragment fragment;

    DelayedConfigRunnable(RechargeSetMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestPackageConfig();
    }
}
