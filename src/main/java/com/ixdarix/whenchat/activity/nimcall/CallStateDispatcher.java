/*
 * Lazily created singleton that is both a PhoneStateListener and the owner of a headset
 * BroadcastReceiver, and it fans their events out to registered screens. The first Context to
 * register starts telephony listening and the receiver through the application context. The
 * unregister that empties the list stops both and resets videoCallAllowed. Screens are stored as
 * plain Objects and are matched by instanceof against VideoStateListener and VoiceStateListener
 * when each event is dispatched.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open call screens about the device's state: a phone call that rings or is taken
 * closes the video call ({@link VideoStateListener}), and plugging a wired headset in or out moves
 * the sound off or back onto the loudspeaker ({@link VoiceStateListener}). While a phone call is
 * on, {@link #videoCallAllowed} is false and incoming video calls are answered busy. It watches the
 * device while at least one screen is registered.
 */
public class CallStateDispatcher extends PhoneStateListener {

    /** Whether a video call can be taken now (no phone call is ringing or on). */
    public static volatile boolean videoCallAllowed = true;

    /**
     * Created on first use under the class lock in getInstance.
     */
    private static CallStateDispatcher instance;

    /**
     * Stored as Object, so one screen can implement either interface or both. Copy-on-write lets a
     * screen unregister while a dispatch is iterating.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null exactly while telephony listening and the headset receiver are active.
     */
    private Context appContext;
    /**
     * A single receiver instance, so unregisterReceiver is given the same object that was
     * registered.
     */
    private final BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    public static synchronized CallStateDispatcher getInstance() {
        if (instance == null) {
            instance = new CallStateDispatcher();
        }
        return instance;
    }

    /**
     * Registers a call screen (a Context that implements VoiceStateListener and/or
     * VideoStateListener).
     */
    public void register(Object listener) {
        // A duplicate register is ignored, so one unregister is enough to remove a screen.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only a Context can start watching. If the first registered objects are not Contexts,
        // watching begins when a Context registers. The application context is kept, so no screen
        // is held through the receiver.
        if (appContext == null && listener instanceof Context) {
            appContext = ((Context) listener).getApplicationContext();
            TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            }
            appContext.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
        // Watching stops only when the list becomes empty and was started. Removing an object that
        // was never registered changes nothing.
        if (listeners.isEmpty() && appContext != null) {
            TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                telephony.listen(this, PhoneStateListener.LISTEN_NONE);
            }
            appContext.unregisterReceiver(headsetReceiver);
            appContext = null;
            // The flag is reset so a phone state seen before the last screen left cannot block
            // later video calls.
            videoCallAllowed = true;
        }
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Ringing and off-hook both give false. Only the idle state gives true.
        videoCallAllowed = state == TelephonyManager.CALL_STATE_IDLE;
        // Only leaving idle is dispatched. A return to idle just sets the flag back to true.
        if (!videoCallAllowed) {
            for (Object listener : listeners) {
                if (listener instanceof VideoStateListener) {
                    ((VideoStateListener) listener).onVideoChanged(true);
                }
            }
        }
    }

    /**
     * Tells the screens whether the loudspeaker is to be used.
     */
    final void dispatchVoiceChanged(boolean speakerOn) {
        // Only screens that implement VoiceStateListener are told. The others are skipped.
        for (Object listener : listeners) {
            if (listener instanceof VoiceStateListener) {
                ((VoiceStateListener) listener).onVoiceChanged(speakerOn);
            }
        }
    }
}
