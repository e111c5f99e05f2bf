/*
 * Posts a message with what code 4098 to the activity's handler; any exception while obtaining or
 * sending it is printed and swallowed.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.Message;

class MessageSendTask implements Runnable {
    final VideoAcquireActivity activity;

    MessageSendTask(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message message = activity.handler.obtainMessage();
            message.what = 4098;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
