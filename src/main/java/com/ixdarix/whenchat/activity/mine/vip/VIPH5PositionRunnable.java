/*
 * Posted task that holds the chosen position; when run, it reaches the activity through the
 * listener's bridge and calls requestCurrencyModify with it.
 */
package com.ixdarix.whenchat.activity.mine.vip;

/**
 *VipH5提交修改货币的任务
 */
class VIPH5PositionRunnable implements Runnable {
    final VIPH5PositionListener outer;
    final int position;

    VIPH5PositionRunnable(VIPH5PositionListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        outer.holder.activity.requestCurrencyModify(position);
    }
}
