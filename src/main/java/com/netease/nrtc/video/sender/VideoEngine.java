/*
 * Declares the contract of a video engine. It covers the lifecycle (initialize with an EGL
 * context, start, release) and capture controls such as pause, flash, rotation, mirroring, frame
 * rate and bitrate. It also covers render attachment, frame input and output, and a timeout check
 * against a given time.
 */
package com.netease.nrtc.video.sender;

import com.netease.nrtc.video.a.FrameData;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;

public abstract class VideoEngine 
{
    public abstract boolean isEnabled();
    public abstract boolean isStarted();

    public abstract void setFrameRate(int frameRate);
    public abstract boolean attachRender(IVideoRender render, boolean local, int offset);

    public abstract void start();
    public abstract boolean initialize(EglBase.Context context);
    public abstract void release();

    public abstract void setPaused(boolean paused);
    public abstract void setFlashEnabled(boolean enabled);
    public abstract boolean isCapturing();
    public abstract void feedFrame(int texture, byte[] data, int rotation);
    public abstract FrameData getFrameData();
    public abstract void setRotation(int rotation);
    public abstract void setMirrored(boolean mirrored);
    public abstract void setBitrate(int bitrate);
    public abstract boolean hasTimedOut(long now);
}
