/*
 * Stand-in for the NetEase RTC engine's Camera1 capturer (com.netease.nrtc.video.b.a.Camera1Capturer),
 * which is not available: opens the front or back camera with the Camera1 API on a thread of its
 * own and previews it to a texture; zoom, flash, errors and restarts go through the engine's
 * helper tasks in this package.
 */
package com.netease.nrtc.video.b.a;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.monitor.AvailabilityMonitor;
import com.netease.nrtc.video.b.BaseCamera1Capturer;
import com.netease.nrtc.video.gl.EglBase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A camera of the device as a video source.
 */
public class Camera1Capturer extends BaseCamera1Capturer {

    Camera camera;
    int captureWidth = 640;
    int captureHeight = 480;
    int captureFps = 15;
    int zoom;
    int maxZoom;
    EglBase eglBase;
    /** Set when the camera failed, so it is opened again once it is available. */
    final AtomicBoolean needsRestart = new AtomicBoolean(false);

    private boolean front;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private AvailabilityMonitor availabilityMonitor;

    @Override
    public void start(Context context, boolean front, CapturerListener listener, StatusCallback callback) {
        this.context = context;
        this.front = front;
        this.listener = listener;
        this.callback = callback;
        cameraThread = new HandlerThread("nrtc_camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        availabilityMonitor = new AvailabilityMonitor(context, new RecoveryListener(this));
        availabilityMonitor.start();
        running = true;
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                startCaptureInternal(captureWidth, captureHeight, captureFps);
            }
        });
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        availabilityMonitor.stop();
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                stopCaptureInternal();
                closeCamera();
            }
        });
        cameraThread.quitSafely();
    }

    @Override
    public void setPreviewSize(int width, int height, int fps) {
        setCaptureFormat(width, height, fps);
    }

    @Override
    public void setCaptureFormat(int width, int height, int fps) {
        captureWidth = width;
        captureHeight = height;
        captureFps = fps;
    }

    @Override
    public boolean setFocusMode(String mode) {
        Camera.Parameters parameters = getParameters(camera);
        if (parameters == null || parameters.getSupportedFocusModes() == null
                || !parameters.getSupportedFocusModes().contains(mode)) {
            return false;
        }
        parameters.setFocusMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    public void setZoom(int zoom) {
        runOnCameraThread(new ZoomTask(this, zoom));
    }

    public void setFlash(boolean enabled) {
        runOnCameraThread(new FlashTask(this, enabled));
    }

    /** The camera's parameters, or null when it is closed or fails to give them. */
    static Camera.Parameters getParameters(Camera camera) {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    final void runOnCameraThread(Runnable task) {
        if (cameraHandler != null) {
            cameraHandler.post(task);
        }
    }

    /**
     * Opens the camera of the chosen side and starts its preview at the size and rate nearest
     * to those asked for.
     */
    final void startCaptureInternal(int width, int height, int fps) {
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (Camera1Helper.isFrontCamera(i) == front) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId < 0 ? 0 : cameraId);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (listener != null) {
                listener.onCaptureError("Camera open failed.");
            }
            return;
        }
        camera.setErrorCallback(new CameraErrorHandler(this));
        Camera.Parameters parameters = getParameters(camera);
        if (parameters != null) {
            com.netease.nrtc.video.b.Size size = com.netease.nrtc.video.b.NearestPoints.nearest(
                    Camera1Helper.toSizeList(parameters.getSupportedPreviewSizes()), width, height);
            parameters.setPreviewSize(size.width, size.height);
            com.netease.nrtc.video.b.CaptureFormat.FramerateRange range = com.netease.nrtc.video.b.NearestPoints.nearestSize(
                    Camera1Helper.toSizePairs(parameters.getSupportedPreviewFpsRange()), fps);
            if (range != null) {
                parameters.setPreviewFpsRange(range.min, range.max);
            }
            maxZoom = parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
            camera.setParameters(parameters);
        }
        try {
            surfaceTexture = new SurfaceTexture(0);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    runOnCameraThread(new TextureUpdateTask(Camera1Capturer.this, texture));
                }
            });
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            if (listener != null) {
                listener.onInfo(front ? "front camera" : "back camera");
                listener.onPreviewStarted();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onCaptureError(e.getMessage());
            }
        }
    }

    final void stopCaptureInternal() {
        if (camera != null) {
            camera.stopPreview();
            if (listener != null) {
                listener.onPreviewStopped();
            }
        }
    }

    final void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

    /** The camera reported an error: it is opened again once it is available. */
    final void onCameraError(int error) {
        needsRestart.set(true);
        if (listener != null) {
            listener.onWarning("Camera error " + error);
        }
    }
}
