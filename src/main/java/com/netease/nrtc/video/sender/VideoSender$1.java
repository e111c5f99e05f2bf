/*
 * Runs the wrapped task and then counts down the latch, so a caller waiting on the latch resumes
 * only after the task has returned.
 */
package com.netease.nrtc.video.sender;

import java.util.concurrent.CountDownLatch;

final class VideoSender$1 implements Runnable {
    final VideoSender sender;

    final Runnable runnable;
    final CountDownLatch latch;

    VideoSender$1(VideoSender sender, Runnable runnable, CountDownLatch latch) {
        this.sender = sender;
        this.runnable = runnable;
        this.latch = latch;
    }

    @Override
    public final void run() {
        this.runnable.run();
        this.latch.countDown();
    }
}
