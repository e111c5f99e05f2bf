/*
 * Stand-in for the NetEase RTC engine's EGL helper (com.netease.nrtc.video.gl.EglBase), which is
 * not available: an EGL14 context with a 1x1 pixel-buffer surface.
 */
package com.netease.nrtc.video.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * One GL context of the engine.
 */
public class EglBase {

    /**
     * A context that another EglBase can share.
     */
    public static class Context {

        final EGLContext eglContext;

        Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }

    private final EGLDisplay display;
    private final EGLConfig config;
    private final EGLContext context;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    private EglBase(EGLContext shared) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, shared, contextAttributes, 0);
    }

    public static EglBase create() {
        return new EglBase(EGL14.EGL_NO_CONTEXT);
    }

    public static EglBase create(Context shared) {
        return new EglBase(shared == null ? EGL14.EGL_NO_CONTEXT : shared.eglContext);
    }

    public Context getEglBaseContext() {
        return new Context(context);
    }

    /** Makes the 1x1 pixel-buffer surface the context draws on. */
    public void createDummySurface() {
        int[] attributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        surface = EGL14.eglCreatePbufferSurface(display, config, attributes, 0);
    }

    public void makeCurrent() {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void release() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
