/*
 * Detaches the native renderer by setting it to 0, then releases the native video object.
 */
package com.netease.nrtc.video.sender;

final class VideoSender$2 implements Runnable {
    final VideoSender sender;

    VideoSender$2(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.videoNative.setRenderer(0);
        this.sender.videoNative.release();
    }
}
