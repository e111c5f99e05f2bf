/*
 * Registered as a camera's error callback, it passes the platform error code straight to the
 * owning capturer's onCameraError and drops the Camera argument.
 */
package com.netease.nrtc.video.b.a;

import android.hardware.Camera;

final class CameraErrorHandler implements Camera.ErrorCallback {
    private final Camera1Capturer capturer;

    CameraErrorHandler(Camera1Capturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public final void onError(int error, Camera camera) {
        capturer.onCameraError(error);
    }
}
