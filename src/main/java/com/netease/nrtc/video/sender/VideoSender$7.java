/*
 * Resets the native video object on whatever thread runs this task.
 */
package com.netease.nrtc.video.sender;

final class VideoSender$7 implements Runnable {
    final VideoSender sender;

    VideoSender$7(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.videoNative.reset();
    }
}
