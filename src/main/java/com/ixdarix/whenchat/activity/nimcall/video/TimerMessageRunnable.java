package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.Message;

/**
 * Posts one 4098 talk tick and logs the call start once.
 */
class TimerMessageRunnable implements Runnable{

    final VideoConsumeActivity activity;

    TimerMessageRunnable(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message message = activity.handler.obtainMessage();
            message.what = 4098;
            activity.handler.sendMessage(message);
            // started makes B or E get logged only once, on the first run.
            if (!activity.started) {
                activity.appendStatus("B");
            }
            activity.started = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!activity.started) {
                // If posting failed on the first run, E is logged in place of B.
                activity.appendStatus("E");
            }
            activity.started = true;
        }
    }
}
