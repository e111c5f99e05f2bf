/*
 * Runs a Boolean callable, stores its result in the shared holder and always counts down the
 * latch, so the waiter can then read the holder.
 */
package com.netease.nrtc.video.sender;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class VideoSender$5 implements Runnable {
    final VideoSender sender;

    final BooleanHolder holder;

    final Callable callable;
    final CountDownLatch latch;

    VideoSender$5(VideoSender sender, BooleanHolder booleanHolder, Callable callable, CountDownLatch countDownLatch) {
        this.sender = sender;
        this.holder = booleanHolder;
        this.callable = callable;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        // Any exception is swallowed, including the one from a null result, and the holder keeps
        // its prior value, which is false by default.
        try {
            this.holder.value = ((Boolean) this.callable.call()).booleanValue();
        } catch (Exception e) {
        }
        this.latch.countDown();
    }
}
