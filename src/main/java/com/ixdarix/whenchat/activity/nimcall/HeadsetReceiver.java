/*
 * Headset plug receiver owned by CallStateDispatcher. It turns each headset plug broadcast into a
 * speaker decision for the registered screens.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears a wired headset plugged in ("state" 1) or out (0) and moves the call's sound off or back
 * onto the loudspeaker.
 */
class HeadsetReceiver extends BroadcastReceiver {

    private final CallStateDispatcher dispatcher;

    HeadsetReceiver(CallStateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // isInitialStickyBroadcast skips the sticky plug intent delivered at registration, so
        // registering does not by itself move the sound.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
            // A state of 0, meaning unplugged, gives speakerOn true. A missing extra also defaults
            // to 0 and is treated as unplugged.
            dispatcher.dispatchVoiceChanged(intent.getIntExtra("state", 0) == 0);
        }
    }
}
