/*
 * Boxes the result of the native configure call for the stored handle so that it can run as a
 * Callable.
 */
package com.netease.nrtc.video.sender;

import java.util.concurrent.Callable;

final class VideoSender$6 implements Callable<Boolean> {
    final VideoSender sender;

    final long handle;

    VideoSender$6(VideoSender sender, long j) {
        this.sender = sender;
        this.handle = j;
    }

    @Override
    public final Boolean call() {
        return Boolean.valueOf(this.sender.videoNative.configure(this.handle));
    }
}
