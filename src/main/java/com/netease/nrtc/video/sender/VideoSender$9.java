/*
 * Receives capture callbacks, tracks whether the capturer is running and turns each raw frame into
 * a task on the sender thread. Each frame is validated, counted, copied into a pooled buffer slot
 * and posted, and the task later processes that slot. A non-zero return means the frame was
 * rejected or dropped.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.frame.FrameSizeCalculator;
import com.netease.nrtc.video.b.CapturerListener;

final class VideoSender$9 implements CapturerListener {
    final VideoSender sender;

    VideoSender$9(VideoSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onCapturerStarted(boolean success) {
        // capturerStarted mirrors the last start result and is cleared on stop.
        this.sender.capturerStarted.set(success);
        Trace.info("VideoSender", "onCapturerStarted -> " + success);
        if (this.sender.observer != null) {
            this.sender.observer.onCapturerStarted(success);
        }
    }

    @Override
    public final void onCapturerStopped() {
        this.sender.capturerStarted.set(false);
        Trace.info("VideoSender", "onCapturerStopped");
        if (this.sender.observer != null) {
            this.sender.observer.onCapturerStopped();
        }
    }

    @Override
    public final int onByteBufferFrameCaptured(byte[] data, final int length, final int width, final int height, final int rotation, final int fps, final int format, final long ts, final boolean isFliped) {
        if (data != null && length > 0) {
            if (data.length < length) {
                Trace.error("VideoSender", "Illegal data length!");
                return -1;
            } else if (width * height > 2073600 || FrameSizeCalculator.calculate(format, width, height) != length) {
                Trace.error("VideoSender", "Illegal width or height!");
                return -2;
            } else if (rotation % 90 != 0) {
                Trace.error("VideoSender", "Illegal rotation value, must be times of 90!");
                return -3;
            } else if (fps <= 0) {
                Trace.error("VideoSender", "Illegal frameRate, must greater than 0!");
                return -4;
            } else if (format == 13 || format == 1) {
                Object lock = this.sender.frameStatsLock;
                synchronized (lock) {
                    // The frame is counted before a buffer is sought, so a frame later dropped for
                    // lack of a buffer is counted both here and as dropped.
                    this.sender.capturedFrameCount = this.sender.capturedFrameCount + 1;
                }
                this.sender.captureWidth = width;
                this.sender.captureHeight = height;
                final int index = this.sender.acquireBufferIndex();
                if (index != -1) {
                    byte[] buffer = this.sender.frameBuffers[index];
                    // A slot is reused when it is big enough; otherwise it is reallocated to
                    // data.length, the whole array, not just length.
                    if (buffer == null || buffer.length < data.length) {
                        buffer = new byte[data.length];
                        this.sender.frameBuffers[index] = buffer;
                    }
                    // The copy gives the queued task its own bytes, separate from the caller's
                    // array once this method returns.
                    System.arraycopy(data, 0, buffer, 0, length);
                    if (this.sender.postToSenderThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Rotation is reduced mod 360 here, so 450 becomes 90, while -90 stays
                            // -90.
                            VideoSender.processCapturedFrame(VideoSender$9.this.sender, index, length, width, height, format, fps, rotation % 360, isFliped, ts);
                        }
                    })) {
                        VideoSender.markFrameQueued(this.sender);
                        return 0;
                    }
                    // If posting fails, the slot goes back to the pool and the frame counts as not
                    // queued.
                    VideoSender.releaseBufferIndex(this.sender, index);
                    return -10;
                }
                // no free buffer: the frame is dropped
                Object dropLock = this.sender.frameStatsLock;
                synchronized (dropLock) {
                    this.sender.droppedFrameCount = this.sender.droppedFrameCount + 1;
                }
                return -10;
            } else {
                Trace.error("VideoSender", "Unknown image format!");
                return -5;
            }
        } else {
            Trace.error("VideoSender", "Illegal data length!");
            return -1;
        }
    }
}
