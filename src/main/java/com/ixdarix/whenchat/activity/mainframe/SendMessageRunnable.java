package com.ixdarix.whenchat.activity.mainframe;

import android.os.Message;

/**
 * Sends message 4098 to the fragment's handler, which decides what that message triggers.
 */
class SendMessageRunnable implements Runnable {

    final AcquireOrderFragment mainFrame;

    SendMessageRunnable(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        try {
            // obtainMessage reuses a pooled Message instead of allocating a new one.
            Message message = mainFrame.handler.obtainMessage();
            message.what = 4098;
            mainFrame.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
