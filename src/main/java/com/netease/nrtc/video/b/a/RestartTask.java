/*
 * Rebuilds capture: it stops capture, closes the camera, then starts again with the capturer's
 * saved width, height and frame rate, so the previous format is kept.
 */
package com.netease.nrtc.video.b.a;

final class RestartTask implements Runnable {
    private final RecoveryListener listener;

    @Override
    public final void run() {
        listener.capturer.stopCaptureInternal();
        listener.capturer.closeCamera();
        listener.capturer.startCaptureInternal(listener.capturer.captureWidth, listener.capturer.captureHeight, listener.capturer.captureFps);
    }

    RestartTask(RecoveryListener listener) {
        this.listener = listener;
    }
}
