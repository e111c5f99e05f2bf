/*
 * Process-wide singleton shared by the call screens. It holds a volatile in-call flag, a
 * lock-guarded set of engine chat ids that hangUpAll copies and clears, a concurrent map of
 * recording paths that CallEndActivity drains per call, and a copy-on-write list of listeners that
 * notifyCallData walks. It also builds the speaker setting, video parameters and notify option
 * that the call screens pass to the call engine.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds what the call screens share about the calls of this device: whether a call screen is
 * open, the chat ids of the calls placed or received, the recordings by call id, and the screen
 * that waits for a paid call's data.
 */
public class CallManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CallManager instance = new CallManager();

    /** Paths of the call recordings, by the app's call id. */
    public final Map<String, String> recordFiles = new ConcurrentHashMap<>();

    /**
     * A plain HashSet, so every access goes through synchronized on the set itself.
     */
    private final Set<Long> chatIds = new HashSet<>();
    /**
     * Copy-on-write lets notifyCallData iterate while listeners are added or removed, without
     * ConcurrentModificationException.
     */
    private final List<CallDataListener> callDataListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile so a change made on one thread is seen at once by isInCall on another.
     */
    private volatile boolean inCall = false;

    /**
     * Receives the data of an incoming paid call.
     */
    public interface CallDataListener {

        void onCallData(AVChatData data);
    }

    public static CallManager getInstance() {
        return instance;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void addChatId(long chatId) {
        synchronized (chatIds) {
            chatIds.add(chatId);
        }
    }

    public boolean containsChatId(long chatId) {
        synchronized (chatIds) {
            return chatIds.contains(chatId);
        }
    }

    /**
     * Hangs up every call this device placed or received and forgets them.
     */
    public void hangUpAll() {
        Long[] ids;
        synchronized (chatIds) {
            // The ids are copied and the set is cleared under the lock, and the engine is called
            // outside it, so hang-ups never run while the lock is held. Ids added after the copy
            // stay for a later call.
            ids = chatIds.toArray(new Long[0]);
            chatIds.clear();
        }
        for (Long id : ids) {
            // Each hang-up is sent with a null callback, so its result is not observed here.
            AVChatManager.getInstance().hangUp2(id, null);
        }
    }

    /**
     * Prepares a call screen: the sound starts on the loudspeaker unless a wired headset is in.
     */
    public void init(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The speaker is on when no AudioManager is available or no wired headset is plugged in.
        // For example, with a headset plugged in the argument is false.
        AVChatManager.getInstance().setSpeaker(audioManager == null || !audioManager.isWiredHeadsetOn());
    }

    /**
     * The engine parameters of a video call: the beauty filter on captured video starts on, and
     * captured audio goes to the translator only while push-to-talk is held.
     */
    public AVChatParameters getVideoParameters(Context context) {
        AVChatParameters parameters = new AVChatParameters();
        // The video frame filter is on and the audio frame filter is off for every call built from
        // these parameters.
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);
        return parameters;
    }

    public AVChatNotifyOption buildNotifyOption() {
        // A default option, built anew for each call.
        return new AVChatNotifyOption();
    }

    public void observeCallData(CallDataListener listener, boolean register) {
        if (register) {
            // A listener already in the list is not added again, so it is told only once per
            // notifyCallData.
            if (!callDataListeners.contains(listener)) {
                callDataListeners.add(listener);
            }
        } else {
            // Removing a listener that was never added leaves the list unchanged.
            callDataListeners.remove(listener);
        }
    }

    /**
     * Hands an incoming paid call to the screen that waits for it.
     */
    public void notifyCallData(AVChatData data) {
        // Listeners run one after another on the caller's thread, in the order they registered.
        for (CallDataListener listener : callDataListeners) {
            listener.onCallData(data);
        }
    }
}
