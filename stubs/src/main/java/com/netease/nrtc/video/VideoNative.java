/*
 * Stand-in for the NetEase RTC engine's video native binding (com.netease.nrtc.video.VideoNative),
 * which is not available (it is a native library). There is no encoder or network: it keeps the
 * sender's handle, renderer and handler, draws each frame it is given on the bound renderer and
 * counts the frames and key-frame requests.
 */
package com.netease.nrtc.video;

import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine side of one video sender.
 */
public class VideoNative {

    private static final AtomicLong nextHandle = new AtomicLong(1);

    public long nativeHandle;
    private Object sender;
    private NativeSenderHandler senderHandler;
    private long rendererHandle;
    private boolean configured;
    private int framesSent;
    private int keyFrameRequests;

    public void create(int streamType) {
        nativeHandle = nextHandle.getAndIncrement();
    }

    public void registerSender(long handle, Object sender) {
        if (handle == nativeHandle) {
            this.sender = sender;
        }
    }

    public void setSenderHandler(NativeSenderHandler handler) {
        this.senderHandler = handler;
    }

    public void setRenderer(long rendererHandle) {
        this.rendererHandle = rendererHandle;
    }

    /** Whether the sender of the handle exists and is now configured. */
    public boolean configure(long handle) {
        configured = nativeHandle != 0 && handle == nativeHandle;
        return configured;
    }

    public void reset() {
        framesSent = 0;
        keyFrameRequests = 0;
    }

    public void requestKeyFrame(long handle) {
        if (handle == nativeHandle) {
            keyFrameRequests++;
        }
    }

    /** Takes one I420 frame: it is drawn on the bound renderer and counted as sent. */
    public void sendFrame(byte[] data, int width, int height, int rotation) {
        IVideoRender render = NativeVideoRenderer.find(rendererHandle);
        if (render != null) {
            render.renderFrame(data, width, height, rotation);
        }
        if (configured) {
            framesSent++;
        }
    }

    public int getFramesSent() {
        return framesSent;
    }

    public int getKeyFrameRequests() {
        return keyFrameRequests;
    }

    public void release() {
        nativeHandle = 0;
        sender = null;
        senderHandler = null;
        configured = false;
    }
}
