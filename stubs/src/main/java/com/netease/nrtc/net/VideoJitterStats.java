/*
 * Stand-in for the NetEase RTC engine's video jitter figures (com.netease.nrtc.net.VideoJitterStats), which is not available.
 */
package com.netease.nrtc.net;

/**
 * The video jitter buffer figures for one user.
 */
public class VideoJitterStats {

    public long maxDecodeInterval;
    public long videoRenderDiffTimeOverHighLevelRation;
    public long videoRenderDiffTimeOverLowLevelRation;
}
