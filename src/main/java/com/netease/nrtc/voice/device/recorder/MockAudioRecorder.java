/*
 * Stands in for a microphone by replaying PCM that is pushed in through writeSamples. Writers
 * append 16-bit samples into a 57600-byte buffer under lock. Once enough audio has arrived,
 * bufferReady lets the record thread take one 10 ms chunk per pass and hand it to the sink,
 * sending silence when the buffer runs short. startRecording allocates the buffer and
 * stopRecording frees it, so writes outside that window are refused. FreezeChecker polls
 * readCounter to report a thread that stops delivering real data.
 */
package com.netease.nrtc.voice.device.recorder;

import android.os.Process;
import android.os.SystemClock;

import com.netease.nrtc.base.Assertions;
import com.netease.nrtc.base.RangeChecks;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadUtils;
import com.netease.nrtc.voice.codecselect.CodecSelector;
import com.netease.nrtc.voice.device.AudioRecorder;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MockAudioRecorder extends AudioRecorder {
    private AudioRecorder.Sink sink;
    private int sampleRate;
    private int channels;
    private MockAudioRecorder.AudioRecordThread recordThread;
    /**
     * Set true at most once after initRecording and stays true; it gates the record thread's
     * reads.
     */
    private AtomicBoolean bufferReady = new AtomicBoolean(false);
    private long writeCount = 0L;
    private long waitCount = 0L;
    private long droppedCount = 0L;
    /**
     * Total milliseconds written since initRecording; it only grows, so it is not the current fill
     * level.
     */
    private long bufferedMs = 0L;
    private long readCount = 0L;
    private long emptyReadCount = 0L;
    private byte[] buffer = null;
    /**
     * Unread data spans buffer[readOffset, readOffset + bufferedBytes); lock guards both values,
     * together with buffer, sampleRate and channels.
     */
    private int readOffset = 0;
    private int bufferedBytes = 0;
    private final Object lock = new Object();
    private byte[] readBuffer = null;
    /**
     * The record thread increments it for each real 10 ms chunk, and FreezeChecker clears it on
     * each pass.
     */
    MockAudioRecorder.ReadCounter readCounter = new MockAudioRecorder.ReadCounter();
    private final Runnable freezeChecker = new FreezeChecker(this);
    AudioRecorder.Listener listener;

    public MockAudioRecorder(AudioRecorder.Sink sink, AudioRecorder.Listener listener) {
        this.sink = sink;
        this.listener = listener;
    }

    @Override
    public final boolean startRecording(int audioSource, int sampleRate, int channels) {
        Trace.info("MockAudioRecorder", "startRecording");
        if (this.recordThread != null) {
            this.recordThread.stopThread();
            Trace.error("MockAudioRecorder", "audio thread is already running");
        }

        if (this.listener != null) {
            this.listener.onRecordStarting();
        }

        // The buffer must exist before the thread starts, or every pass would deliver silence and
        // every write would be refused.
        this.initRecording();
        this.recordThread = new MockAudioRecorder.AudioRecordThread("nrtc_audio_input");
        this.recordThread.start();
        if (this.listener != null) {
            this.listener.onRecordStarted();
        }

        // The first freeze check runs after 4 s and later ones every 2 s, so a recorder that never
        // reads is reported about 10 s after start.
        ThreadUtils.runDelayed(this.freezeChecker, 4000L);
        return true;
    }

    @Override
    public final void stopRecording() {
        Trace.info("MockAudioRecorder", "stopRecording");
        // Cancels the pending freeze check first so it cannot report an error while recording
        // shuts down.
        ThreadUtils.getMainHandler().removeCallbacks(this.freezeChecker);
        if (this.recordThread != null) {
            this.recordThread.stopThread();
            // Waits for the thread so that sink callbacks have ended before sink is cleared below,
            // unless the join times out.
            if (!ThreadUtils.joinThread(this.recordThread)) {
                Trace.error("MockAudioRecorder", "Join of AudioRecordJavaThread timed out");
            }

            this.recordThread = null;
        }

        // A null buffer makes any writeSamples call still looping stop and return -100.
        synchronized (this.lock) {
            this.buffer = null;
            this.readOffset = 0;
            this.bufferedBytes = 0;
        }

        Trace.info("MockAudioRecorder", "Write : " + this.writeCount + ", waited: " + this.waitCount + ", dropped: "
                + this.droppedCount + ",lengthMs:" + this.bufferedMs);
        Trace.info("MockAudioRecorder", "Read : " + this.readCount + ", empty: " + this.emptyReadCount);
        this.sink = null;
        if (this.listener != null) {
            this.listener.onRecordStopped();
        }
    }

    private int initRecording() {
        Trace.info("MockAudioRecorder", "initRecording");
        this.writeCount = 0L;
        this.droppedCount = 0L;
        this.bufferedMs = 0L;
        this.waitCount = 0L;
        this.emptyReadCount = 0L;
        this.readCount = 0L;
        this.bufferReady.set(false);
        synchronized (this.lock) {
            // 57600 bytes hold 300 ms of 48 kHz stereo 16-bit audio, or 600 ms of mono. The format
            // is zeroed so the first write counts as a format change.
            this.buffer = new byte[57600];
            this.readOffset = 0;
            this.bufferedBytes = 0;
            this.channels = 0;
            this.sampleRate = 0;
            return 0;
        }
    }

    @Override
    public final int writeSamples(byte[] data, int size, int sampleRate, int channels, int bytesPerSample, boolean blocking) {
        Assertions.check(RangeChecks.contains(CodecSelector.EMPTY_IDS, sampleRate), "audio sample rate illegality:" + sampleRate);
        // Only 1 or 2 channels pass this check, and the byte arithmetic below assumes 2 bytes per
        // sample.
        Assertions.check(RangeChecks.contains(CodecSelector.SUPPORTED_IDS, channels), "audio channel illegality:" + channels);
        Assertions.check(bytesPerSample == 2, "need pcm 16");
        int leftSize = size;
        while (leftSize > 0) {
            synchronized (this.lock) {
                if (this.buffer == null) {
                    break;
                }

                // A change of rate or channel count discards unread audio, because one buffer
                // cannot hold mixed formats.
                if (this.sampleRate != sampleRate || this.channels != channels) {
                    this.sampleRate = sampleRate;
                    this.channels = channels;
                    this.readOffset = 0;
                    this.bufferedBytes = 0;
                }

                int remainingSpace = this.buffer.length - this.bufferedBytes - this.readOffset;
                // Example: 960 samples need 1920 bytes, and at 48 kHz mono they last 960 * 1000 /
                // 48000 = 20 ms.
                int requiredBytes = leftSize << 1;
                int durationMs = leftSize * 1000 / (sampleRate * channels);
                if (remainingSpace < requiredBytes) {
                    // Move the unread data to the front to make room at the end
                    System.arraycopy(this.buffer, this.readOffset, this.buffer, 0, this.bufferedBytes);
                    this.readOffset = 0;
                }

                remainingSpace = this.buffer.length - this.bufferedBytes - this.readOffset;
                if (remainingSpace >= requiredBytes) {
                    System.arraycopy(data, 0, this.buffer, this.readOffset + this.bufferedBytes, requiredBytes);
                    this.bufferedBytes += requiredBytes;
                    this.writeCount++;
                    this.bufferedMs += durationMs;
                    // Reading starts only after more than 2 writes and over 60 ms in total. With
                    // 20 ms writes, the third write reaches exactly 60 ms, so the fourth sets the
                    // flag.
                    this.bufferReady.compareAndSet(false, this.writeCount > 2L && this.bufferedMs > 60L);
                    leftSize = 0;
                    continue;
                }

                // Without blocking, a chunk that does not fit is dropped whole and counted.
                if (!blocking) {
                    this.droppedCount++;
                    break;
                }

                // Only one wait is allowed per call: afterwards the loop either stores the chunk
                // or, now non-blocking, drops it.
                blocking = false;
                int missingBytesScaled = (requiredBytes - remainingSpace) * 1000;
                int bytesPerSecond = sampleRate * channels << 1;
                try {
                    // Waits long enough for the reader to drain the shortfall, plus 100 ms.
                    // Missing 1920 bytes at 48 kHz mono (96000 bytes/s) gives 20 + 100 = 120 ms.
                    int waitMs = missingBytesScaled / bytesPerSecond + 100;
                    this.waitCount++;
                    // wait releases lock, so the record thread can consume data in the meantime.
                    this.lock.wait(waitMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        return leftSize > 0 ? -100 : 0;
    }

    /**
     * Paces reads at one 10 ms chunk per pass and feeds them to the sink until stopThread is
     * called.
     */
    private final class AudioRecordThread extends Thread {
        private volatile boolean running = true;
        /**
         * Carries timing error between passes: a negative value left by a late pass shortens the
         * next sleep.
         */
        private volatile int pendingSleepMs = 0;
        private long lastReadTime = 0L;

        AudioRecordThread(String threadName) {
            super(threadName);
        }

        @Override
        public final void run() {
            // -19 is Android's urgent audio priority, which helps keep the pacing steady under
            // load.
            Process.setThreadPriority(-19);
            Trace.info("MockAudioRecorder", "AudioRecordThread" + ThreadUtils.threadInfo());

            while (this.running) {
                // Until enough audio has been written, the thread only polls every 10 ms.
                if (MockAudioRecorder.this.bufferReady.get()) {
                    if (this.lastReadTime != 0L) {
                        // Keep a 10 ms pace between reads
                        this.pendingSleepMs += 10 - (int) (SystemClock.elapsedRealtime() - this.lastReadTime);
                        // If the last read was 4 ms ago, the thread sleeps 6 ms. If it was 13 ms
                        // ago, -3 is kept and taken off the next wait.
                        if (this.pendingSleepMs > 0) {
                            try {
                                this.sleep((long) this.pendingSleepMs);
                                this.pendingSleepMs = 0;
                            } catch (InterruptedException e) {
                                Trace.error("MockAudioRecorder", "interrupted audio record thread!");
                                break;
                            }
                        }
                    }

                    // Taken before reading, so the next pass measures a full period from this
                    // point.
                    this.lastReadTime = SystemClock.elapsedRealtime();
                    int audio10msLen;
                    int readSampleRate;
                    int readChannels;
                    synchronized (MockAudioRecorder.this.lock) {
                        // One 10 ms chunk is 4 * 480 = 1920 bytes for 48 kHz stereo and 320 bytes
                        // for 16 kHz mono.
                        audio10msLen = (MockAudioRecorder.this.channels << 1) * (MockAudioRecorder.this.sampleRate / 100);
                        // The reusable read buffer only ever grows.
                        if (MockAudioRecorder.this.readBuffer == null || MockAudioRecorder.this.readBuffer.length < audio10msLen) {
                            MockAudioRecorder.this.readBuffer = new byte[audio10msLen];
                        }

                        // A short buffer sends a zeroed chunk and leaves readCounter untouched, so
                        // a long run of this is what FreezeChecker reports.
                        if (MockAudioRecorder.this.buffer == null || MockAudioRecorder.this.bufferedBytes < audio10msLen) {
                            Arrays.fill(MockAudioRecorder.this.readBuffer, (byte) 0);
                            MockAudioRecorder.this.emptyReadCount++;
                        } else {
                            System.arraycopy(MockAudioRecorder.this.buffer, MockAudioRecorder.this.readOffset, MockAudioRecorder.this.readBuffer, 0, audio10msLen);
                            MockAudioRecorder mockAudioRecorder = MockAudioRecorder.this;
                            mockAudioRecorder.readOffset += audio10msLen;
                            mockAudioRecorder = MockAudioRecorder.this;
                            mockAudioRecorder.bufferedBytes -= audio10msLen;
                            MockAudioRecorder.this.readCounter.count++;
                        }

                        readSampleRate = MockAudioRecorder.this.sampleRate;
                        readChannels = MockAudioRecorder.this.channels;
                    }

                    // The sink is called outside lock so writers are not held up. readBuffer is
                    // reused on the next pass, so its contents are valid only during the call. The
                    // rate and channels copied under lock keep the callback matched to the data.
                    if (audio10msLen > 0 && MockAudioRecorder.this.sink != null) {
                        MockAudioRecorder.this.sink.onDataRecorded(MockAudioRecorder.this.readBuffer, audio10msLen, readSampleRate, readChannels);
                    }
                } else {
                    try {
                        this.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

            Trace.info("MockAudioRecorder", "audio thread stop");
        }

        /**
         * The interrupt wakes a sleeping thread, so the loop exits without waiting out its sleep.
         */
        final void stopThread() {
            Trace.info("MockAudioRecorder", "stopThread");
            this.running = false;
            this.interrupt();
        }
    }

    /**
     * Plain counter shared between the record thread and FreezeChecker, with no locking.
     */
    static final class ReadCounter {
        int count = 0;
    }
}
