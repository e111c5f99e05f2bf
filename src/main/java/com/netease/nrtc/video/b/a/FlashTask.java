/*
 * A Runnable that turns the camera torch on or off, using the capturer's current camera and its
 * parameters.
 */
package com.netease.nrtc.video.b.a;

import android.hardware.Camera;

import com.netease.nrtc.base.Trace;

import java.util.List;

final class FlashTask implements Runnable {
    private final Camera1Capturer capturer;
    private final boolean enabled;

    @Override
    public final void run() {
        boolean enable = enabled;
        Camera.Parameters parameters = Camera1Capturer.getParameters(capturer.camera);
        if (capturer.camera == null || parameters == null) {
            return;
        }
        // Only torch mode is used. A camera with no flash modes, or without torch, just logs a
        // warning and changes nothing.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains("torch")) {
            Trace.warn("Camera1Capturer", "setFlash failed: not supported torchflash");
            return;
        }
        parameters.setFlashMode(enable ? "torch" : "off");
        // A rejected setParameters is logged, not thrown, so the caller gets no signal that the
        // flash stayed unchanged.
        try {
            capturer.camera.setParameters(parameters);
        } catch (Exception e) {
            Trace.warn("Camera1Capturer", "setFlash failed " + e);
        }
    }

    FlashTask(Camera1Capturer capturer, boolean enabled) {
        this.capturer = capturer;
        this.enabled = enabled;
    }
}
