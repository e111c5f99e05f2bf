/*
 * Accepts the pending call for the activity's channelId through the AVChat manager when run, and
 * passes the outcome to an AcceptCallback that holds this runnable.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * Accepts the incoming call for channelId.
 */
class AcceptCallRunnable implements Runnable {

    final VideoConsumeActivity activity;

    AcceptCallRunnable(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AVChatManager.getInstance().accept2(activity.channelId, new AcceptCallback(this));
    }
}
