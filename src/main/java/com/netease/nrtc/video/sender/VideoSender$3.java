/*
 * Installs or clears the local preview renderer on the sender thread while holding renderLock.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;

final class VideoSender$3 implements Runnable {
    final VideoSender sender;

    final IVideoRender render;

    VideoSender$3(VideoSender sender, IVideoRender render) {
        this.sender = sender;
        this.render = render;
    }

    @Override
    public final void run() {
        synchronized (this.sender.renderLock) {
            // A null render tears everything down in order: the native side is detached first so
            // it stops using the renderer, then the local render is released and the native
            // wrapper is disposed.
            if (this.render == null) {
                this.sender.videoNative.setRenderer(0);
                if (this.sender.localRender != null) {
                    this.sender.localRender.release();
                    VideoSender.clearLocalRender(this.sender);
                }
                if (this.sender.nativeRenderer != null) {
                    this.sender.nativeRenderer.dispose();
                    this.sender.nativeRenderer = null;
                }
            }
            // Runs whenever a local render still exists at this point; the new wrapper is handed
            // to native before the previous one is disposed, so native never holds a disposed
            // handle.
            if (this.sender.localRender != null) {
                NativeVideoRenderer previous = this.sender.nativeRenderer;
                this.sender.nativeRenderer = new NativeVideoRenderer(this.sender.localRender);
                this.sender.videoNative.setRenderer(this.sender.nativeRenderer.nativeHandle);
                if (previous != null) {
                    previous.dispose();
                }
            }
            Trace.info("VideoSender", this.sender.getId(), "setup renderer on sender thread done");
        }
    }
}
