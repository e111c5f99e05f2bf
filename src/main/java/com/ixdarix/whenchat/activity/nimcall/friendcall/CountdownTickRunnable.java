/*
 * Runnable that posts one tick message, with the what value 257 that CountdownHandler checks for,
 * to IncomingActivity's uiHandler; any exception is printed and dropped.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.os.Message;

class CountdownTickRunnable implements Runnable {

    private final IncomingActivity activity;

    CountdownTickRunnable(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // obtainMessage takes a pooled Message already targeted at uiHandler.
            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 257;
            activity.uiHandler.sendMessage(msg);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
