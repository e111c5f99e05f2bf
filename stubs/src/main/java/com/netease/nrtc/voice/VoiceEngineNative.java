/*
 * Stand-in for the NetEase RTC engine's native voice binding (com.netease.nrtc.voice.VoiceEngineNative),
 * which is not available (it is a native library). There is no audio engine: it guards its handle
 * with a lock and reports no mixed channels and no figures.
 */
package com.netease.nrtc.voice;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The native voice engine.
 */
public class VoiceEngineNative {

    public long nativeHandle;
    private final ReentrantLock lock = new ReentrantLock();

    /** Takes the lock, waiting for it when wait is true; false when not taken. */
    public boolean lock(boolean wait) {
        if (wait) {
            lock.lock();
            return true;
        }
        return lock.tryLock();
    }

    public void unlock() {
        lock.unlock();
    }

    /** The channels mixed into the playout, written into channels; the count. */
    public int getMixedChannels(long handle, long[] channels) {
        return 0;
    }

    /** Fills the audio processing settings; with no engine they stay unknown. */
    public void getAudioConfigStats(long handle, AudioConfigStats stats) {
    }

    /** Fills the energies; with no engine they stay unknown. */
    public void getAudioHandlerStats(long handle, AudioHandlerStats stats) {
    }

    /** Fills the user's jitter figures; false when the user is not heard. */
    public boolean getJitterStatistics(long handle, long userId, AudioJitterStats stats) {
        return false;
    }

    /** Fills the user's receiver figures; false when the user is not heard. */
    public boolean getAudioReceiverStats(long handle, long userId, AudioReceiverStats stats) {
        return false;
    }
}
