/*
 * Stand-in for the NetEase RTC engine's video worker thread
 * (com.netease.nrtc.video.sender.VideoWorker), which is not available: a thread of its own with a
 * watchdog that reports the worker dead when it has run nothing for 30 s.
 */
package com.netease.nrtc.video.sender;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A worker thread of the video engine.
 */
public class VideoWorker {

    final String traceModule;
    final AtomicLong lastActiveTime = new AtomicLong(SystemClock.elapsedRealtime());
    final Object watchdogLock = new Object();
    Handler watchdogHandler;
    final WorkerState state = new WorkerState(this);
    private final long traceId;
    private HandlerThread thread;
    private Handler handler;

    public VideoWorker(String traceModule, long traceId) {
        this.traceModule = traceModule;
        this.traceId = traceId;
    }

    long getTraceId() {
        return traceId;
    }

    public void start() {
        thread = new HandlerThread(traceModule);
        thread.start();
        handler = new Handler(thread.getLooper());
        state.alive = true;
        synchronized (watchdogLock) {
            watchdogHandler = new Handler(Looper.getMainLooper());
            watchdogHandler.postDelayed(new WatchdogTask(this), 30000L);
        }
    }

    /** Runs the task on the worker; false when the worker is not running. */
    public boolean post(final Runnable task) {
        if (handler == null || !state.alive) {
            return false;
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                lastActiveTime.set(SystemClock.elapsedRealtime());
                task.run();
            }
        });
    }

    /** The watchdog found the worker idle too long: it is stopped. */
    void onWorkerDied() {
        state.alive = false;
        stop();
    }

    public void stop() {
        synchronized (watchdogLock) {
            if (watchdogHandler != null) {
                watchdogHandler.removeCallbacksAndMessages(null);
                watchdogHandler = null;
            }
        }
        state.alive = false;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
