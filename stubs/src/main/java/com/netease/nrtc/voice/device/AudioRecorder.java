/*
 * Stand-in for the NetEase RTC engine's recorder base (com.netease.nrtc.voice.device.AudioRecorder),
 * which is not available: what a recorder offers and whom it tells.
 */
package com.netease.nrtc.voice.device;

/**
 * A source of captured audio.
 */
public abstract class AudioRecorder {

    /**
     * Receives the recorded audio, 10 ms at a time.
     */
    public interface Sink {

        void onDataRecorded(byte[] data, int length, int sampleRate, int channels);
    }

    /**
     * Told how the recording goes.
     */
    public interface Listener {

        void onRecordStarting();

        void onRecordStarted();

        void onRecordStopped();

        void onRecordError(String error);
    }

    public abstract boolean startRecording(int audioSource, int sampleRate, int channels);

    public abstract void stopRecording();

    /**
     * Feeds samples to a recorder that takes its audio from the app; a device recorder takes
     * none (-1).
     */
    public int writeSamples(byte[] data, int size, int sampleRate, int channels, int bytesPerSample, boolean blocking) {
        return -1;
    }
}
