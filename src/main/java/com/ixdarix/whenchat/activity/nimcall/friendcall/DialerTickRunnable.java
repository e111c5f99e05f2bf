/*
 * Posted on the activity's main-looper handler. Each run calls onTick, which reposts it one second
 * later until the call is finished.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

/**
 * The one-second tick of the friend call's calling side.
 */
class DialerTickRunnable implements Runnable {

    private final FriendDialerActivity activity;

    DialerTickRunnable(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onTick();
    }
}
