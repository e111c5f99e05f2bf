/*
 * Stand-in for the NetEase RTC engine's statistics report
 * (com.netease.nrtc.monitor.statistics.record.report.StatsReporter), which is not available: keeps
 * each figure by name.
 */
package com.netease.nrtc.monitor.statistics.record.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named figures of one report.
 */
public class StatsReporter {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Keeps a figure under its name; returns this for the next one. */
    public StatsReporter put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public StatsReporter audioNetworkRate(long v) { return put("audioNetworkRate", v); }
    public StatsReporter audioEncoderRate(long v) { return put("audioEncoderRate", v); }
    public StatsReporter videoNetworkRate(long v) { return put("videoNetworkRate", v); }
    public StatsReporter videoEncoderRate(long v) { return put("videoEncoderRate", v); }
    public StatsReporter upstreamBandwidth(int v) { return put("upstreamBandwidth", v); }
    public StatsReporter videoDelayNewBitrate(int v) { return put("videoDelayNewBitrate", v); }
    public StatsReporter videoRttAndLostNewBitrate(int v) { return put("videoRttAndLostNewBitrate", v); }
    public StatsReporter paddingSendBitrate(int v) { return put("paddingSendBitrate", v); }
    public StatsReporter videoRedundancyRate(int v) { return put("videoRedundancyRate", v); }
    public StatsReporter videoFrameKMin(int v) { return put("videoFrameKMin", v); }
    public StatsReporter videoDropFrameNum(int v) { return put("videoDropFrameNum", v); }
    public StatsReporter videoIframeNum(int v) { return put("videoIframeNum", v); }
    public StatsReporter videoClientSetFps(int v) { return put("videoClientSetFps", v); }
    public StatsReporter videoQosSetFps(int v) { return put("videoQosSetFps", v); }
    public StatsReporter videoClientSetRate(long v) { return put("videoClientSetRate", v); }
    public StatsReporter videoQosSetRate(long v) { return put("videoQosSetRate", v); }
    public StatsReporter videoClientSetQuality(int v) { return put("videoClientSetQuality", v); }
    public StatsReporter videoSenderResolution(String v) { return put("videoSenderResolution", v); }
    public StatsReporter videoCaptureFps(int v) { return put("videoCaptureFps", v); }
    public StatsReporter audioVolume(int v) { return put("audioVolume", v); }
    public StatsReporter audioRedRate(int v) { return put("audioRedRate", v); }
    public StatsReporter audioCaptureVolume(int v) { return put("audioCaptureVolume", v); }
    public StatsReporter setAudioPlaybackVolume(int v) { return put("audioPlaybackVolume", v); }
    public StatsReporter longJumpFrameFlag(int v) { return put("longJumpFrameFlag", v); }
    public StatsReporter otherNetLibVersion(int v) { return put("otherNetLibVersion", v); }
    public StatsReporter bweNetDelayMax(int v) { return put("bweNetDelayMax", v); }
    public StatsReporter bweNetDelayMin(int v) { return put("bweNetDelayMin", v); }
    public StatsReporter bweThresholdAdjustMax(int v) { return put("bweThresholdAdjustMax", v); }
    public StatsReporter bweThresholdAdjustMin(int v) { return put("bweThresholdAdjustMin", v); }
    public StatsReporter videoIFrameK(long v) { return put("videoIFrameK", v); }
    public StatsReporter videoIFrameN(long v) { return put("videoIFrameN", v); }
    public StatsReporter videoPFrameK(long v) { return put("videoPFrameK", v); }
    public StatsReporter videoPFrameN(long v) { return put("videoPFrameN", v); }
    public StatsReporter audioK(long v) { return put("audioK", v); }
    public StatsReporter audioN(long v) { return put("audioN", v); }
    public StatsReporter setTxRtt(int v) { return put("txRtt", v); }
    public StatsReporter setTxJitter(int v) { return put("txJitter", v); }
    public StatsReporter setTxAudioLostRate(int v) { return put("txAudioLostRate", v); }
    public StatsReporter setTxVideoLostRate(int v) { return put("txVideoLostRate", v); }
    public StatsReporter audioBitrate(long v) { return put("audioBitrate", v); }
    public StatsReporter audioLostRate(int v) { return put("audioLostRate", v); }
    public StatsReporter videoBitrate(long v) { return put("videoBitrate", v); }
    public StatsReporter videoFrameInterval(int v) { return put("videoFrameInterval", v); }
    public StatsReporter videoResolution(String v) { return put("videoResolution", v); }
    public StatsReporter videoFps(int v) { return put("videoFps", v); }
    public StatsReporter videoRenderDiftimeOverLowlevelRatio(int v) { return put("videoRenderDiftimeOverLowlevelRatio", v); }
    public StatsReporter videoRenderDiftimeOverHighlevelRatio(int v) { return put("videoRenderDiftimeOverHighlevelRatio", v); }
    public StatsReporter videoJBBufferDelayMax(int v) { return put("videoJBBufferDelayMax", v); }
    public StatsReporter videoJBBufferDelayMin(int v) { return put("videoJBBufferDelayMin", v); }
    public StatsReporter videoFrameNetDelayMax(int v) { return put("videoFrameNetDelayMax", v); }
    public StatsReporter videoFrameNetDelayMin(int v) { return put("videoFrameNetDelayMin", v); }
    public StatsReporter videoFrameRecoverRatio(int v) { return put("videoFrameRecoverRatio", v); }
    public StatsReporter videoNotRecoverGapMax(int v) { return put("videoNotRecoverGapMax", v); }
    public StatsReporter videoIframeBeforeRecoverSuccessMax(int v) { return put("videoIframeBeforeRecoverSuccessMax", v); }
    public StatsReporter videoLostRate(int v) { return put("videoLostRate", v); }
    public StatsReporter setTurnIp(String v) { return put("turnIp", v); }
    public StatsReporter setProxyIp(String v) { return put("proxyIp", v); }
    public StatsReporter setLive(boolean v) { return put("live", v); }
    public StatsReporter setMeeting(boolean v) { return put("meeting", v); }
    public StatsReporter setChannelId(long v) { return put("channelId", v); }
    public StatsReporter setAudioJBStrategy(int v) { return put("audioJBStrategy", v); }
    public StatsReporter setQosGrayScaleType1(int v) { return put("qosGrayScaleType1", v); }
    public StatsReporter setQosGrayScaleType3(int v) { return put("qosGrayScaleType3", v); }
    public StatsReporter setQosGrayScaleType4(int v) { return put("qosGrayScaleType4", v); }
    public StatsReporter setUid(long v) { return put("uid", v); }
    public StatsReporter setConnectState(int v) { return put("connectState", v); }
    public StatsReporter setPushUrl(String v) { return put("pushUrl", v); }
    public StatsReporter setPeerToPeer(boolean v) { return put("peerToPeer", v); }
    public StatsReporter setApmAecDelay(int v) { return put("apmAecDelay", v); }
    public StatsReporter setApmAecNonlinear(float v) { return put("apmAecNonlinear", v); }
    public StatsReporter setApmAecType(int v) { return put("apmAecType", v); }
    public StatsReporter setApmAecCompressLevel(int v) { return put("apmAecCompressLevel", v); }
    public StatsReporter setApmNsType(int v) { return put("apmNsType", v); }
    public StatsReporter setApmNsLevel(int v) { return put("apmNsLevel", v); }
    public StatsReporter setApmAgcType(int v) { return put("apmAgcType", v); }
}
