/*
 * Runnable that asks the call engine to accept the call held in FriendPickerActivity.chatId, with
 * AcceptRunnableCallback receiving the result.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 接听通话任务
 **/
class AcceptRetryRunnable implements Runnable {

    /**
     * 主界面 Activity
     **/
    final FriendPickerActivity activity;

    /**
     * Construction
     */
    AcceptRetryRunnable(FriendPickerActivity activity) {
        this.activity = activity;
    }

    /**
     * Accepts the call held by chatId and reports failures through AcceptRunnableCallback.
     */
    @Override
    public void run() {
        // chatId is read when the runnable runs, not when it is built, so a posted instance uses
        // the id current at that moment.
        AVChatManager.getInstance().accept2(this.activity.chatId, new AcceptRunnableCallback(this));
    }

}
