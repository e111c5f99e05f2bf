/*
 * Every 30 seconds it checks the worker's last activity time; past 30000 ms it reports the worker
 * dead and stops. Otherwise it reposts itself only while watchdogHandler, read under watchdogLock,
 * is non-null, so clearing the handler ends the loop.
 */
package com.netease.nrtc.video.sender;

import android.os.SystemClock;

import com.netease.nrtc.base.Trace;

final class WatchdogTask implements Runnable {
    final VideoWorker worker;

    WatchdogTask(VideoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        if (SystemClock.elapsedRealtime() - worker.lastActiveTime.get() > 30000L) {
            Trace.log(worker.traceModule, worker.getTraceId(), "worker died!");
            worker.onWorkerDied();
            return;
        }
        synchronized (worker.watchdogLock) {
            if (worker.watchdogHandler != null) {
                worker.watchdogHandler.postDelayed(this, 30000L);
            }
        }
    }
}
