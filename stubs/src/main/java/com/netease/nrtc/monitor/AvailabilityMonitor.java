/*
 * Stand-in for the NetEase RTC engine's camera availability monitor
 * (com.netease.nrtc.monitor.AvailabilityMonitor), which is not available: follows the system's
 * camera availability.
 */
package com.netease.nrtc.monitor;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the listener when a camera becomes available or unavailable to this app.
 */
public class AvailabilityMonitor extends CameraManager.AvailabilityCallback {

    /**
     * Told of a change of availability.
     */
    public interface Listener {

        void onAvailabilityChanged(boolean available);
    }

    private final CameraManager cameraManager;
    private final Listener listener;

    public AvailabilityMonitor(Context context, Listener listener) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.listener = listener;
    }

    public void start() {
        if (cameraManager != null) {
            cameraManager.registerAvailabilityCallback(this, new Handler(Looper.getMainLooper()));
        }
    }

    public void stop() {
        if (cameraManager != null) {
            cameraManager.unregisterAvailabilityCallback(this);
        }
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        listener.onAvailabilityChanged(true);
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        listener.onAvailabilityChanged(false);
    }
}
