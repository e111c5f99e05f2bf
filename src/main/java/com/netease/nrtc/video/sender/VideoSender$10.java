/*
 * Forwards camera capturer callbacks to the sender's observer as numbered camera events tagged
 * with the sender's id: 1 for opening, 2 for error, 3 for warning, 4 for closed and 5 for preview
 * started. Each forward is skipped when no observer is set.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.b.BaseCamera1Capturer;

final class VideoSender$10 implements BaseCamera1Capturer.CapturerListener {
    final VideoSender sender;

    VideoSender$10(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onCaptureError(String msg) {
        Trace.info("VideoSender", "onCamera Error :" + msg);
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 2, msg);
        }
    }

    @Override
    public final void onWarning(String msg) {
        Trace.info("VideoSender", "onCameraFreezed :" + msg);
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 3, msg);
        }
    }

    @Override
    public final void onInfo(String msg) {
        // The camera name is stored under cameraNameLock before the observer is notified, so
        // readers holding that lock see the name from the latest opening event.
        synchronized (this.sender.cameraNameLock) {
            this.sender.cameraName = msg;
        }
        Trace.info("VideoSender", "onCameraOpening :" + msg);
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 1, msg);
        }
    }

    @Override
    public final void onPreviewStarted() {
        if (this.sender.observer != null) {
            this.sender.observer.onCameraEvent(this.sender.getId(), 5, "open success");
        }
    }

    @Override
    public final void onPreviewStopped() {
        Trace.info("VideoSender", "onCameraClosed");
        if (this.sender.observer != null) {
            // The closed event carries an empty message rather than null.
            this.sender.observer.onCameraEvent(this.sender.getId(), 4, "");
        }
    }
}
