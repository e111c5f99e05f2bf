/*
 * Stand-in for the NetEase RTC engine's device recorder
 * (com.netease.nrtc.voice.device.recorder.NeAudioRecorder), which is not available: records from
 * the microphone with AudioRecord and hands each 10 ms to the sink.
 */
package com.netease.nrtc.voice.device.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.voice.device.AudioRecorder;

/**
 * Records 16-bit PCM from the device.
 */
public final class NeAudioRecorder extends AudioRecorder {

    /**
     * Counts the reads since the freeze checker last looked.
     */
    static final class ReadCounter {
        int count = 0;
    }

    final ReadCounter readCounter = new ReadCounter();
    final AudioRecorder.Listener listener;
    private final AudioRecorder.Sink sink;
    private final Runnable freezeChecker = new NeFreezeChecker(this);
    private volatile boolean running;
    private Thread thread;

    public NeAudioRecorder(AudioRecorder.Sink sink, AudioRecorder.Listener listener) {
        this.sink = sink;
        this.listener = listener;
    }

    @Override
    public boolean startRecording(final int audioSource, final int sampleRate, final int channels) {
        final int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int chunk = sampleRate / 100 * channels * 2;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            record = new AudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, chunk * 4));
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onRecordError(e.getMessage());
            }
            return false;
        }
        if (listener != null) {
            listener.onRecordStarting();
        }
        running = true;
        thread = new Thread("nrtc_audio_record") {
            @Override
            public void run() {
                byte[] buffer = new byte[chunk];
                record.startRecording();
                while (running) {
                    int read = record.read(buffer, 0, chunk);
                    if (read > 0) {
                        readCounter.count++;
                        if (sink != null) {
                            sink.onDataRecorded(buffer, read, sampleRate, channels);
                        }
                    }
                }
                record.stop();
                record.release();
            }
        };
        thread.start();
        if (listener != null) {
            listener.onRecordStarted();
        }
        ThreadUtils.runDelayed(freezeChecker, 4000L);
        return true;
    }

    @Override
    public void stopRecording() {
        ThreadUtils.getMainHandler().removeCallbacks(freezeChecker);
        running = false;
        if (thread != null) {
            ThreadUtils.joinThread(thread);
            thread = null;
        }
        if (listener != null) {
            listener.onRecordStopped();
        }
    }
}
