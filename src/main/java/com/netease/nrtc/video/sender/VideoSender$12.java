/*
 * Creates and wires up the native sender on the thread that runs this task, then records that
 * thread so later calls can be checked against it.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.video.NativeSenderHandler;

final class VideoSender$12 implements Runnable {
    final VideoSender sender;

    VideoSender$12(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.videoNative.create(0);
        // Registration reads nativeHandle, so it comes after create.
        this.sender.videoNative.registerSender(this.sender.videoNative.nativeHandle, this.sender);
        this.sender.videoNative.setSenderHandler(new NativeSenderHandler(this.sender.context, 0, this.sender));
        this.sender.senderThreadChecker.thread = Thread.currentThread();
    }
}
