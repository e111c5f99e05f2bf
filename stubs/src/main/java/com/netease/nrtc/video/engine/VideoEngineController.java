/*
 * Stand-in for the NetEase RTC engine's video engine (com.netease.nrtc.video.engine.VideoEngineController),
 * which is not available: its capturer's format and the frame figures of the users.
 */
package com.netease.nrtc.video.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video side of the engine.
 */
public class VideoEngineController {

    /**
     * The capturer that feeds the engine.
     */
    public static class Capturer {

        private final VideoFormat capability;

        public Capturer(VideoFormat capability) {
            this.capability = capability;
        }

        public VideoFormat getCapability() {
            return capability;
        }
    }

    public Capturer capturer;
    private VideoFormat captureFormat = new VideoFormat(640, 480, 15);
    private final Map<Long, FrameData> frames = new ConcurrentHashMap<>();

    public boolean hasCapturer() {
        return capturer != null;
    }

    public VideoFormat getCaptureFormat() {
        return captureFormat;
    }

    public void setCaptureFormat(VideoFormat format) {
        captureFormat = format;
    }

    /** The figures of the user's received video, or null when none was received. */
    public FrameData getFrameData(long userId) {
        return frames.get(userId);
    }

    public void onFrameReceived(long userId, int width, int height, int fps) {
        FrameData data = new FrameData();
        data.width = width;
        data.height = height;
        data.fps = fps;
        frames.put(userId, data);
    }
}
