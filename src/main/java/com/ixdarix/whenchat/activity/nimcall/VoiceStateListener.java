/*
 * Called through CallStateDispatcher by HeadsetReceiver: true after a wired headset is unplugged,
 * false after it is plugged in.
 */
package com.ixdarix.whenchat.activity.nimcall;

/**
 * Told by {@link CallStateDispatcher} when the sound should go to the loudspeaker (true) or not.
 */
public interface VoiceStateListener {

    void onVoiceChanged(boolean speakerOn);
}
