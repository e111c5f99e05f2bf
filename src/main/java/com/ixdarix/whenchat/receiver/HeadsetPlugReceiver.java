/*
 * Turns the speakerphone on or off each time the headset plug broadcast arrives, and keeps no
 * state.
 */
package com.ixdarix.whenchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Follows the wired headset: the sound goes to the headset while one is plugged in, and back to
 * the loudspeaker when it is pulled out.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // When the "state" extra is missing, the default 0 counts as pulled out, so the
            // loudspeaker is turned on.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // "state" is 1 when a headset was plugged in and 0 when it was pulled out.
            audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
        }
    }
}
