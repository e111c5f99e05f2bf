package com.ixdarix.whenchat.activity.mainframe;

import android.os.Message;

/**
 * Sends message POLL_WHAT to the fragment's handler, which decides what that message triggers.
 */
class SendMessageRunnable implements Runnable {

    final AcquireOrderFragment fragment;

    SendMessageRunnable(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // obtainMessage reuses a pooled Message instead of allocating a new one.
            Message message = fragment.handler.obtainMessage();
            message.what = AcquireOrderFragment.POLL_WHAT;
            fragment.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
