/*
 * Applies a requested zoom level to the capturer's camera, clamped to the capturer's recorded
 * maximum, and keeps the clamped value on the capturer.
 */
package com.netease.nrtc.video.b.a;

import android.hardware.Camera;

import com.netease.nrtc.base.Trace;

final class ZoomTask implements Runnable {
    private final Camera1Capturer capturer;
    private final int zoom;

    @Override
    public final void run() {
        int zoom = this.zoom;
        Camera.Parameters parameters = Camera1Capturer.getParameters(capturer.camera);
        // Without a camera or parameters, nothing happens and nothing is logged.
        if (capturer.camera != null && parameters != null) {
            try {
                if (parameters.isZoomSupported()) {
                    // Clamps into 0..maxZoom: with maxZoom 30, a request of 45 stores 30 and a
                    // request of -5 stores 0. The stored zoom is updated even if setParameters
                    // then fails.
                    capturer.zoom = zoom;
                    if (capturer.zoom > capturer.maxZoom) {
                        capturer.zoom = capturer.maxZoom;
                    } else if (capturer.zoom < 0) {
                        capturer.zoom = 0;
                    }
                    parameters.setZoom(capturer.zoom);
                    try {
                        capturer.camera.setParameters(parameters);
                        return;
                    } catch (Exception e) {
                        Trace.warn("Camera1Capturer", "setZoom failed: " + e);
                        return;
                    }
                }
                // Reached only when zoom is unsupported; every other path returns or throws
                // earlier.
                Trace.warn("Camera1Capturer", "setZoom failed: not supported");
            } catch (Exception e2) {
                Trace.warn("Camera1Capturer", "setZoom failed: " + e2);
                e2.printStackTrace();
            }
        }
    }

    ZoomTask(Camera1Capturer capturer, int zoom) {
        this.capturer = capturer;
        this.zoom = zoom;
    }
}
