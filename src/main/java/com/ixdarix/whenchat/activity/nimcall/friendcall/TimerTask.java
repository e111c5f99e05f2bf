/*
 * Posts one message with what 4098 to the activity's handler each time it runs, which MainHandler
 * treats as a tick of the call clock; how often it repeats is set by whoever schedules it.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.os.Message;

/**
 * 计时消息发送任务
 **/
class TimerTask implements Runnable {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    TimerTask(final FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // obtainMessage takes a Message from the pool; any exception, such as a missing
            // handler, is only printed.
            Message message = this.activity.handler.obtainMessage();
            message.what = 4098;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
