/*
 * Stand-in for the NetEase RTC engine's native render binding
 * (com.netease.nrtc.video.render.NativeVideoRenderer), which is not available: gives a render a
 * handle that the engine's sender draws through.
 */
package com.netease.nrtc.video.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A render registered under a handle.
 */
public class NativeVideoRenderer {

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, IVideoRender> renders = new ConcurrentHashMap<>();

    public final long nativeHandle;

    public NativeVideoRenderer(IVideoRender render) {
        nativeHandle = nextHandle.getAndIncrement();
        renders.put(nativeHandle, render);
    }

    /** The render registered under the handle, or null. */
    public static IVideoRender find(long handle) {
        return renders.get(handle);
    }

    public void dispose() {
        renders.remove(nativeHandle);
    }
}
