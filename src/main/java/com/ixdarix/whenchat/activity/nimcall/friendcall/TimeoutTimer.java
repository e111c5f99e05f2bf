/*
 * Countdown for FriendPickerActivity that does nothing per tick and, when it finishes, reports the
 * status "Timeout" unless the other user has joined.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.os.CountDownTimer;

/**
 * 超时计时器
 **/
class TimeoutTimer extends CountDownTimer {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * 构造函数
     * @param millisInFuture    要计时的总时长（ms）
     * @param countDownInterval 时间间隔（ms）
     */
    TimeoutTimer(final FriendPickerActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // userJoined is read only at the end, so a join any time before onFinish prevents the
        // report.
        if (!this.activity.userJoined) {
            this.activity.uploadCallStatus("Timeout");
        }
    }

}
