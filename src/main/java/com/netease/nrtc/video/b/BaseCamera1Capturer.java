/*
 * Defines the shared base for a camera capturer: the callbacks it reports through and the state
 * fields a concrete subclass fills in when start is called. Subclasses supply start and the
 * preview, capture-format and focus settings.
 */
package com.netease.nrtc.video.b;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.netease.nrtc.sdk.common.CameraCapturer;

public abstract class BaseCamera1Capturer extends CameraCapturer {
    public interface StatusCallback {
        void onStatusChanged(boolean paused);

        void onError(String error);
    }

    public interface CapturerListener {
        void onCaptureError(String error);
        void onPreviewStarted();
        void onPreviewStopped();
        void onWarning(String warn);
        void onInfo(String info);
    }
    public interface Listener {
    }

    protected boolean running;
    protected Context context;
    protected CapturerListener listener;
    protected StatusCallback callback;
    protected SurfaceTexture surfaceTexture;

    public abstract void start(Context context, boolean front, CapturerListener listener, StatusCallback callback);

    /**
     * Empty here, so calling it on a subclass that does not override it has no effect.
     */
    public void stop() {
    }

    public abstract void setPreviewSize(int width, int height, int fps);

    public abstract void setCaptureFormat(int width, int height, int fps);

    public abstract boolean setFocusMode(String mode);
}
