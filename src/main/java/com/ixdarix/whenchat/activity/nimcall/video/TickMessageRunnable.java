/*
 * Posts one msgWaitTick message to the activity's handler each time it runs, which moves
 * CallTimerHandler's wait counter on by one. On an exception, the error is printed and that tick
 * is lost.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.Message;

class TickMessageRunnable implements Runnable{

    final VideoConsumeActivity activity;

    TickMessageRunnable(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message message = activity.handler.obtainMessage();
            message.what = VideoConsumeActivity.msgWaitTick;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
