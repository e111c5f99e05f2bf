/*
 * Stand-in for the NetEase RTC engine's video sender (com.netease.nrtc.video.sender.VideoSender),
 * which is not available: takes the captured frames into a few buffers, passes them on its own
 * thread to the engine's native binding (VideoNative stand-in) and draws them on the local
 * render; the camera's events go to the observer.
 */
package com.netease.nrtc.video.sender;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.video.VideoNative;
import com.netease.nrtc.video.b.BaseCamera1Capturer;
import com.netease.nrtc.video.b.CapturerListener;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.video.render.NativeVideoRenderer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends this device's video.
 */
public class VideoSender {

    private static final int BUFFER_COUNT = 3;

    /**
     * Told about the camera and the capturer.
     */
    public interface Observer {

        /** 1 opening, 2 error, 3 frozen, 4 closed, 5 opened, 10 switched, 11 switch failed. */
        void onCameraEvent(long senderId, int event, String message);

        void onCapturerStarted(boolean success);

        void onCapturerStopped();
    }

    /**
     * The thread that runs the sender's work.
     */
    static final class ThreadChecker {
        Thread thread;
    }

    final Context context;
    final Observer observer;
    final VideoNative videoNative = new VideoNative();
    final ThreadChecker senderThreadChecker = new ThreadChecker();
    final Object renderLock = new Object();
    IVideoRender localRender;
    NativeVideoRenderer nativeRenderer;
    final Object cameraNameLock = new Object();
    String cameraName;
    final AtomicBoolean capturerStarted = new AtomicBoolean(false);
    final Object frameStatsLock = new Object();
    int capturedFrameCount;
    int droppedFrameCount;
    int queuedFrameCount;
    int captureWidth;
    int captureHeight;
    final byte[][] frameBuffers = new byte[BUFFER_COUNT][];
    private final boolean[] bufferInUse = new boolean[BUFFER_COUNT];
    private final long id;
    private final HandlerThread senderThread;
    private final Handler senderHandler;

    public VideoSender(Context context, long id, Observer observer) {
        this.context = context;
        this.id = id;
        this.observer = observer;
        senderThread = new HandlerThread("nrtc_video_sender");
        senderThread.start();
        senderHandler = new Handler(senderThread.getLooper());
        senderHandler.post(new VideoSender$12(this));
    }

    long getId() {
        return id;
    }

    /** The sink the capturer hands its frames to. */
    public CapturerListener getCapturerListener() {
        return new VideoSender$9(this);
    }

    /** The camera's listener and its switch callback. */
    public BaseCamera1Capturer.CapturerListener getCameraListener() {
        return new VideoSender$10(this);
    }

    public BaseCamera1Capturer.StatusCallback getSwitchCallback() {
        return new VideoSender$11(this);
    }

    boolean postToSenderThread(Runnable task) {
        return senderThread.isAlive() && senderHandler.post(task);
    }

    /** Runs the task on the sender thread and waits for it. */
    public void runOnSenderThread(Runnable task) {
        CountDownLatch latch = new CountDownLatch(1);
        if (postToSenderThread(new VideoSender$1(this, task, latch))) {
            com.netease.nrtc.base.thread.ThreadUtils.awaitUninterruptibly(latch);
        }
    }

    private boolean callOnSenderThread(Callable<Boolean> callable) {
        BooleanHolder holder = new BooleanHolder(this);
        CountDownLatch latch = new CountDownLatch(1);
        if (postToSenderThread(new VideoSender$5(this, holder, callable, latch))) {
            com.netease.nrtc.base.thread.ThreadUtils.awaitUninterruptibly(latch);
        }
        return holder.value;
    }

    public boolean configure() {
        return callOnSenderThread(new VideoSender$6(this, videoNative.nativeHandle));
    }

    /** Draws this device's video on the render, or on none with null. */
    public void setLocalRender(IVideoRender render) {
        synchronized (renderLock) {
            if (render != null) {
                localRender = render;
            }
        }
        postToSenderThread(new VideoSender$3(this, render));
    }

    static void clearLocalRender(VideoSender sender) {
        sender.localRender = null;
    }

    public void reset() {
        postToSenderThread(new VideoSender$7(this));
    }

    public void requestKeyFrame() {
        postToSenderThread(new VideoSender$8(this));
    }

    int acquireBufferIndex() {
        synchronized (bufferInUse) {
            for (int i = 0; i < BUFFER_COUNT; i++) {
                if (!bufferInUse[i]) {
                    bufferInUse[i] = true;
                    return i;
                }
            }
        }
        return -1;
    }

    static void releaseBufferIndex(VideoSender sender, int index) {
        synchronized (sender.bufferInUse) {
            sender.bufferInUse[index] = false;
        }
    }

    static void markFrameQueued(VideoSender sender) {
        synchronized (sender.frameStatsLock) {
            sender.queuedFrameCount++;
        }
    }

    /** On the sender thread: passes the buffered frame on and frees its buffer. */
    static void processCapturedFrame(VideoSender sender, int index, int length, int width, int height, int format,
                                     int fps, int rotation, boolean flipped, long timestamp) {
        sender.videoNative.sendFrame(sender.frameBuffers[index], width, height, rotation);
        releaseBufferIndex(sender, index);
    }

    public void release() {
        postToSenderThread(new VideoSender$2(this));
        postToSenderThread(new VideoSender$4(this));
    }

    /** Ends the sender thread once its work is done. */
    void doRelease() {
        senderThread.quitSafely();
    }
}
