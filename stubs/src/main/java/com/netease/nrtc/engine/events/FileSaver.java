/*
 * Stand-in for the NetEase RTC engine's stored settings (com.netease.nrtc.engine.events.FileSaver),
 * which are not available: keeps the video level the app last set.
 */
package com.netease.nrtc.engine.events;

/**
 * The engine's settings that outlive a session.
 */
public final class FileSaver {

    public static final FileSaver instance = new FileSaver();

    private int videoLevel;

    public synchronized int getVideoLevel() {
        return videoLevel;
    }

    public synchronized void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
