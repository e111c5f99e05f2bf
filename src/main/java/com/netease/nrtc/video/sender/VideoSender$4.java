/*
 * Runs the sender's doRelease on whichever thread executes this task.
 */
package com.netease.nrtc.video.sender;

final class VideoSender$4 implements Runnable {
    final VideoSender sender;

    VideoSender$4(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        this.sender.doRelease();
    }
}
