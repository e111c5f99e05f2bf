/*
 * Watches camera frame delivery on the thread that created it. onFrame counts frames, and a task
 * on that thread's looper logs the rate every 2 seconds and reports a capture error when frames
 * stop.
 */
package com.netease.nrtc.video.b.a;

import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.b.BaseCamera1Capturer;

final class FpsMonitor {
    private final Runnable statsTask = new Runnable() {
        @Override
        public final void run() {
            // Frames counted over the 2000 ms window are scaled to a per-second rate, so 50 frames
            // logs 25 fps.
            Trace.info("CameraStatistics_J", "Camera fps: " + Math.round(((float) frameCount) * 1000.0f / 2000.0f) + ".");
            if (frameCount == 0) {
                freezeCount++;
                // Two empty windows in a row (2 x 2000 >= 4000 ms) raise the error. Returning here
                // stops the rescheduling, so the error fires once.
                if (freezeCount * 2000 >= 4000 && listener != null) {
                    Trace.error("CameraStatistics_J", "Camera freezed.");
                    listener.onCaptureError("Camera failure.");
                    return;
                }
            } else {
                freezeCount = 0;
            }
            frameCount = 0;
            handler.postDelayed(this, 2000);
        }
    };
    final BaseCamera1Capturer.CapturerListener listener;
    int frameCount;
    int freezeCount;
    Handler handler;

    FpsMonitor(BaseCamera1Capturer.CapturerListener listener) {
        this.listener = listener;
        frameCount = 0;
        freezeCount = 0;
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(statsTask, 2000);
    }

    /**
     * Throws off the creating thread, which keeps frameCount confined to one thread without
     * locking.
     */
    final void onFrame() {
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            frameCount++;
            return;
        }
        throw new IllegalStateException("Wrong thread");
    }

    public final void stop() {
        handler.removeCallbacks(statsTask);
    }
}
