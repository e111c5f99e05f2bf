/*
 * Latches the newest camera frame into the capturer's SurfaceTexture, first creating an EGL
 * context with a dummy surface if none exists.
 */
package com.netease.nrtc.video.b.a;

import android.graphics.SurfaceTexture;

import com.netease.nrtc.video.gl.EglBase;

final class TextureUpdateTask implements Runnable {
    private final Camera1Capturer capturer;
    private final SurfaceTexture texture;

    @Override
    public final void run() {
        SurfaceTexture surface = texture;
        // The context is created once and stored on the capturer. updateTexImage needs a GL
        // context current on this thread, and its exceptions are ignored.
        if (capturer.eglBase == null) {
            capturer.eglBase = EglBase.create();
            capturer.eglBase.createDummySurface();
            capturer.eglBase.makeCurrent();
        }
        try {
            surface.updateTexImage();
        } catch (Exception e) {
        }
    }

    TextureUpdateTask(Camera1Capturer capturer, SurfaceTexture texture) {
        this.capturer = capturer;
        this.texture = texture;
    }
}
