/*
 * Serves as the stats monitor's source of data, pulling values from the engine's voice, video and
 * network sub-engines into the collectors it is given. Each native voice call sits between lock
 * and unlock and is skipped when the lock is not obtained. The audio stats objects it fills are
 * scratch objects owned by the engine and reused on every call, so each call resets them and then
 * overwrites them. Per-user receive bitrates come from byte counters that are kept on each user's
 * record from one call to the next. Session stats are not written here; they are posted back to
 * the app as a SessionStatsEvent on the engine's handler.
 */
package com.netease.nrtc.engine.events;

import android.os.SystemClock;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.callback.UserIdCallback;
import com.netease.nrtc.monitor.StatsMonitor;
import com.netease.nrtc.monitor.statistics.NetworkStatsCollector;
import com.netease.nrtc.monitor.statistics.SendStatsCollector;
import com.netease.nrtc.monitor.statistics.record.UserStatsRecord;
import com.netease.nrtc.monitor.statistics.record.report.StatsReporter;
import com.netease.nrtc.net.NetRxStats;
import com.netease.nrtc.net.NetSessionInfo;
import com.netease.nrtc.net.NetTxStats;
import com.netease.nrtc.net.VideoJitterStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.video.engine.FrameData;
import com.netease.nrtc.video.engine.VideoEngineController;
import com.netease.nrtc.video.engine.VideoFormat;
import com.netease.nrtc.voice.AudioConfigStats;
import com.netease.nrtc.voice.AudioHandlerStats;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.VoiceEngineWrapper;

import java.util.Iterator;

final class CallStatsListener
    implements StatsMonitor.StatsListener
{
    /**
     * Every method reads from this engine: its running flag, sub-engines, shared stats objects and
     * user map; nothing here creates them.
     */
    final CallEngine engine;

    CallStatsListener(CallEngine callEngine)
    {
        engine = callEngine;
    }

    /**
     * Reflects the engine's running flag at the moment of each call, so the monitor sees a stop as
     * soon as the flag is cleared.
     */
    @Override
    public final boolean isActive()
    {
        return engine.running.get();
    }

    /**
     * Returns the native count of mixed channels written into the caller's array. The result is 0
     * when there is no voice engine and -1 when the native lock is not obtained, so callers must
     * tell these apart from a real count.
     */
    @Override
    public final int getMixedChannels(long channels[])
    {
        int result;
        if(engine.voiceEngine != null)
        {
            VoiceEngineWrapper voiceEngine = engine.voiceEngine;
            // Unlock runs only on the branch that obtained the lock.
            if(voiceEngine.nativeEngine.lock(false))
            {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                result = nativeEngine.getMixedChannels(nativeEngine.nativeHandle, channels);
                voiceEngine.nativeEngine.unlock();
            } else
            {
                result = -1;
            }
        } else
        {
            result = 0;
        }
        return result;
    }

    /**
     * For state 0, the encoded video bitrate is pushed to the network engine before the event is
     * queued, so it is current by the time the app sees the stats.
     */
    @Override
    public final void onSessionStats(SessionStats sessionStats)
    {
        int state = sessionStats.sessionState;
        if(state == 0)
            engine.netEngine.updateEncodedBitrate((int)sessionStats.txVideoEncodedBitrate);
        // The event chooses the handler callback at dispatch from this same state value.
        CallEngine.postEvent(engine.handler, new SessionStatsEvent(this, engine.eventHandler, state, sessionStats));
    }

    /**
     * Only the session type is filled in here; the rest of the send collector is left alone.
     */
    @Override
    public final void onSendStats(SendStatsCollector.SendStatsCallback callback)
    {
        int sessionType = engine.sessionType;
        callback.getCollector().sessionType = sessionType;
    }

    /**
     * Fills one round of statistics in three steps: audio config and handler stats are refreshed
     * from native code, tx counters and engine settings are copied into the send and QoS records,
     * then the user map is walked to fill receive records. Session info and tx stats are read once
     * at the start, so all fields written in one call come from the same snapshot.
     */
    @Override
    public final void onNetworkStats(NetworkStatsCollector.NetworkStatsCallback callback)
    {
        NetSessionInfo sessionInfo = engine.netEngine.getSessionInfo();
        NetTxStats txStats = engine.netEngine.getTxStats();
        if(engine.voiceEngine != null)
        {
            // Every field is set to -1 before the native fill. A field the native call does not
            // write, or a fill skipped because the lock failed, then reports -1 instead of an old
            // value. With no voice engine the reset is skipped and the fields keep their last
            // values.
            AudioConfigStats audioConfigStats = engine.audioConfigStats;
            audioConfigStats.apmAecCompressLevel = -1;
            audioConfigStats.apmAecDelay = -1;
            audioConfigStats.apmAecNonlinear = -1F;
            audioConfigStats.apmAecType = -1;
            audioConfigStats.apmNsType = -1;
            audioConfigStats.apmNsLevel = -1;
            audioConfigStats.apmAgcType = -1;
            audioConfigStats.jitterType = -1;
            AudioHandlerStats audioHandlerStats = engine.audioHandlerStats;
            audioHandlerStats.maxCapturedEnergy = -1;
            audioHandlerStats.maxPlayoutEnergy = -1;
            audioHandlerStats.maxSentEnergy = -1;
            VoiceEngineWrapper voiceEngine = engine.voiceEngine;
            AudioConfigStats configStats = engine.audioConfigStats;
            // Config stats and handler stats each take the lock on their own, so one fill can
            // succeed while the other is skipped.
            if(voiceEngine.nativeEngine.lock(false))
            {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.getAudioConfigStats(nativeEngine.nativeHandle, configStats);
                voiceEngine.nativeEngine.unlock();
            }
            VoiceEngineWrapper handlerVoiceEngine = engine.voiceEngine;
            AudioHandlerStats handlerStats = engine.audioHandlerStats;
            if(handlerVoiceEngine.nativeEngine.lock(false))
            {
                VoiceEngineNative handlerNativeEngine = handlerVoiceEngine.nativeEngine;
                handlerNativeEngine.getAudioHandlerStats(handlerNativeEngine.nativeHandle, handlerStats);
                handlerVoiceEngine.nativeEngine.unlock();
            }
        }
        // The round trip time is kept on the engine so it can be read outside this method.
        engine.txRtt = txStats.rtt;
        VideoFormat captureFormat = engine.videoEngine.getCaptureFormat();
        VideoEngineController videoController = engine.videoEngine;
        Trace.info("VideoEngine", "camera capability");
        // camera capability query; its result is not used here
        if(!videoController.hasCapturer())
            new VideoFormat(352, 288, 15);
        else
            videoController.capturer.getCapability();
        // The audio and video send rates go both into the collector's plain fields and, below,
        // into the send records as network rates.
        long audioSendBitrate = txStats.audioSendBitrateKbps;
        callback.getCollector().audioSendBitrate = audioSendBitrate;
        long videoSendBitrate = txStats.videoSendBitrateKbps;
        callback.getCollector().videoSendBitrate = videoSendBitrate;
        long audioNetworkRate = txStats.audioSendBitrateKbps;
        long videoNetworkRate = txStats.videoSendBitrateKbps;
        int uplinkBandwidth = txStats.uplinkBandwidthKbps;
        int videoDelayNewBitrate = (int)txStats.videoDelayNewBitrate;
        int videoRttAndLostNewBitrate = (int)txStats.videoRttAndLostNewBitrate;
        int paddingSendBitrate = (int)txStats.paddingSendBitrateKbps;
        int videoRedundancyRate = txStats.videoRedundancyRate;
        int videoFrameKMin = txStats.videoFrameKMin;
        int videoDropFrameNum = txStats.videoDropFrameNum;
        int videoIFrameNum = txStats.videoIFrameNum;
        callback.getCollector().records.sendStats().audioNetworkRate(audioNetworkRate);
        // Encoder rates come from the collector's own encoder objects, not from the tx stats, so
        // the network rate and encoder rate of one stream can differ.
        callback.getCollector().records.sendStats().audioEncoderRate(callback.getCollector().audioEncoder.getBitrate());
        callback.getCollector().records.sendStats().videoNetworkRate(videoNetworkRate);
        callback.getCollector().records.sendStats().videoEncoderRate(callback.getCollector().videoEncoder.getBitrate());
        callback.getCollector().records.sendStats().upstreamBandwidth(uplinkBandwidth);
        callback.getCollector().records.sendStats().videoDelayNewBitrate(videoDelayNewBitrate);
        callback.getCollector().records.sendStats().videoRttAndLostNewBitrate(videoRttAndLostNewBitrate);
        callback.getCollector().records.sendStats().paddingSendBitrate(paddingSendBitrate);
        callback.getCollector().records.sendStats().videoRedundancyRate(videoRedundancyRate);
        callback.getCollector().records.sendStats().videoFrameKMin(videoFrameKMin);
        callback.getCollector().records.sendStats().videoDropFrameNum(videoDropFrameNum);
        callback.getCollector().records.sendStats().videoIframeNum(videoIFrameNum);
        int clientFps = engine.clientFps;
        int qosFps = engine.qosFps;
        callback.getCollector().records.sendStats().videoClientSetFps(clientFps);
        callback.getCollector().records.sendStats().videoQosSetFps(qosFps);
        long clientBitrate = engine.clientBitrate;
        long qosBitrate = engine.qosBitrate;
        callback.getCollector().records.sendStats().videoClientSetRate(clientBitrate);
        callback.getCollector().records.sendStats().videoQosSetRate(qosBitrate);
        int videoQuality = engine.videoQuality;
        // These describe the local capture format, not a received stream; a width of 640 and a
        // height of 480 are reported as 640x480.
        int captureWidth = captureFormat.width;
        int captureHeight = captureFormat.height;
        int captureFps = captureFormat.fps;
        float videoScaleRatio = engine.videoScaleRatio;
        StatsReporter reporter = callback.getCollector().records.sendStats();
        int reportedQuality;
        // qualities 5 and 6 are reported swapped
        switch(videoQuality)
        {
        // Any quality other than 5 or 6 is reported as it is, so 3 stays 3.
        default:
            reportedQuality = videoQuality;
            break;

        case 5:
            reportedQuality = 6;
            break;

        case 6:
            reportedQuality = 5;
            break;
        }
        reporter.videoClientSetQuality(reportedQuality);
        callback.getCollector().records.sendStats().videoSenderResolution((new StringBuilder()).append(captureWidth).append("x").append(captureHeight).toString());
        callback.getCollector().records.sendStats().videoCaptureFps(captureFps);
        // These energy values are the ones just filled under the lock, or -1 when that fill was
        // skipped.
        int maxSentEnergy = engine.audioHandlerStats.maxSentEnergy;
        int audioRedRate = txStats.aRedRate;
        int maxCapturedEnergy = engine.audioHandlerStats.maxCapturedEnergy;
        callback.getCollector().records.sendStats().audioVolume(maxSentEnergy);
        callback.getCollector().records.sendStats().audioRedRate(audioRedRate);
        callback.getCollector().records.sendStats().audioCaptureVolume(maxCapturedEnergy);
        int maxPlayoutEnergy = engine.audioHandlerStats.maxPlayoutEnergy;
        // Playout volume goes to the receive records, unlike the other energy values, which go to
        // the send records.
        callback.getCollector().records.receiveStats().setAudioPlaybackVolume(maxPlayoutEnergy);
        int videoLongJumpFlag = txStats.videoLongJumpFlag;
        int otherVersion = txStats.otherVersion;
        callback.getCollector().records.sendStats().longJumpFrameFlag(videoLongJumpFlag);
        callback.getCollector().records.sendStats().otherNetLibVersion(otherVersion);
        // The peer's net library version is written to both the send and the receive records.
        callback.getCollector().records.receiveStats().otherNetLibVersion(otherVersion);
        int bweNetDelayMax = txStats.bweNetDelayMax;
        int bweNetDelayMin = txStats.bweNetDelayMin;
        int bweThresholdAdjustMax = txStats.bweThresholdAdjustMax;
        int bweThresholdAdjustMin = txStats.bweThresholdAdjustMin;
        callback.getCollector().records.sendStats().bweNetDelayMax(bweNetDelayMax);
        callback.getCollector().records.sendStats().bweNetDelayMin(bweNetDelayMin);
        callback.getCollector().records.sendStats().bweThresholdAdjustMax(bweThresholdAdjustMax);
        callback.getCollector().records.sendStats().bweThresholdAdjustMin(bweThresholdAdjustMin);
        long videoIFrameK = txStats.videoIFrameK;
        long videoIFrameN = txStats.videoIFrameN;
        long videoPFrameK = txStats.videoPFrameK;
        long videoPFrameN = txStats.videoPFrameN;
        callback.getCollector().records.sendStats().videoIFrameK(videoIFrameK);
        callback.getCollector().records.sendStats().videoIFrameN(videoIFrameN);
        callback.getCollector().records.sendStats().videoPFrameK(videoPFrameK);
        callback.getCollector().records.sendStats().videoPFrameN(videoPFrameN);
        long audioK = txStats.audioK;
        long audioN = txStats.audioN;
        callback.getCollector().records.sendStats().audioK(audioK);
        callback.getCollector().records.sendStats().audioN(audioN);
        // lostDistribution hands back a callback whose collector receives the totals and tx loss
        // figures below; those writes go through it, not through the original callback.
        NetworkStatsCollector.NetworkStatsCallback lostCallback = callback.lostDistribution(txStats.lostDistribution);
        long txTotal = engine.netEngine.getTxTotal();
        lostCallback.getCollector().txTotal = txTotal;
        long rxTotal = engine.netEngine.getRxTotal();
        lostCallback.getCollector().rxTotal = rxTotal;
        int rtt = txStats.rtt;
        lostCallback.getCollector().records.sendStats().setTxRtt(rtt);
        int jitter = txStats.jitter;
        lostCallback.getCollector().records.sendStats().setTxJitter(jitter);
        int audioLostRate = txStats.audioLostRate;
        lostCallback.getCollector().records.sendStats().setTxAudioLostRate(audioLostRate);
        int videoLostRate = txStats.videoLostRate;
        lostCallback.getCollector().records.sendStats().setTxVideoLostRate(videoLostRate);
        // Live is true only when liveMode and meetingMode are both set. The push URL is sent only
        // in that same case and is an empty string otherwise. The AEC, NS, AGC and jitter buffer
        // fields are read from the config stats filled above.
        callback.getCollector().records.qos.info.setTurnIp(sessionInfo.turnIp).setProxyIp(sessionInfo.proxyIp).setLive(engine.liveMode && engine.meetingMode)
            .setMeeting(engine.meetingMode).setChannelId(engine.channelInfo.channel).setAudioJBStrategy(engine.audioConfigStats.jitterType)
            .setQosGrayScaleType1(engine.qosGrayScaleType1).setQosGrayScaleType3(engine.qosGrayScaleType3).setQosGrayScaleType4(engine.qosGrayScaleType4)
            .setUid(engine.channelInfo.userId).setConnectState(engine.connectState).setPushUrl(engine.liveMode && engine.meetingMode ? engine.pushUrl : "")
            .setPeerToPeer(engine.peerToPeer).setApmAecDelay(engine.audioConfigStats.apmAecDelay)
            .setApmAecNonlinear(engine.audioConfigStats.apmAecNonlinear).setApmAecType(engine.audioConfigStats.apmAecType)
            .setApmAecCompressLevel(engine.audioConfigStats.apmAecCompressLevel).setApmNsType(engine.audioConfigStats.apmNsType)
            .setApmNsLevel(engine.audioConfigStats.apmNsLevel).setApmAgcType(engine.audioConfigStats.apmAgcType);
        // Every key in the engine's user map is visited, and the local user id is skipped, so only
        // remote users get receive records.
        for(Iterator iterator = engine.users.keySet().iterator(); iterator.hasNext();)
        {
            long userId = ((Long)iterator.next()).longValue();
            if(userId != engine.channelInfo.userId)
            {
                NetRxStats rxStats = engine.netEngine.getRxStats(userId);
                VideoJitterStats jitterStats = engine.netEngine.getVideoJitterStats(userId);
                FrameData frameData = engine.videoEngine.getFrameData(userId);
                // A user is skipped for this round unless all three sources return data. Its byte
                // baseline is then left as it was, so the next bitrate computed for it covers the
                // longer interval.
                if(rxStats != null && jitterStats != null && frameData != null)
                {
                    long audioRcvBytes = rxStats.audioRcvBytes;
                    long videoRcvBytes = rxStats.videoRcvBytes;
                    UserStatsRecord record = callback.getCollector().records.user(userId);
                    long now = SystemClock.elapsedRealtime();
                    // The first sample for a user only sets the baseline; bitrates start from the
                    // second sample.
                    if(record.lastTime != 0L)
                    {
                        long interval = now - record.lastTime;
                        // Shifting left by 3 turns bytes into bits, and dividing by elapsed
                        // milliseconds gives kilobits per second. For example, 12500 new bytes
                        // over 1000 ms gives 100000 / 1000 = 100.
                        record.audio().audioBitrate(((audioRcvBytes - record.lastAudioBytes) << 3) / interval);
                        record.video().videoBitrate(((videoRcvBytes - record.lastVideoBytes) << 3) / interval);
                    }
                    // The baseline is updated on every sample, the first one included.
                    record.lastAudioBytes = audioRcvBytes;
                    record.lastVideoBytes = videoRcvBytes;
                    record.lastTime = now;
                    int frameInterval = (int)jitterStats.maxDecodeInterval;
                    callback.getCollector().records.user(userId).video().videoFrameInterval(frameInterval);
                    // reorderDistribution hands back a per-user callback, and all remaining video
                    // and audio fields for this user are written through its collector.
                    NetworkStatsCollector.NetworkStatsCallback reorderCallback = callback.reorderDistribution(userId, rxStats.networkReorderDistribution);
                    int frameWidth = frameData.width;
                    int frameHeight = frameData.height;
                    int frameFps = frameData.fps;
                    reorderCallback.getCollector().records.user(userId).video().videoResolution((new StringBuilder()).append(frameWidth).append("x").append(frameHeight).toString());
                    reorderCallback.getCollector().records.user(userId).video().videoFps(frameFps);
                    long renderOverHighLevel = jitterStats.videoRenderDiffTimeOverHighLevelRation;
                    long renderOverLowLevel = jitterStats.videoRenderDiffTimeOverLowLevelRation;
                    reorderCallback.getCollector().records.user(userId).video().videoRenderDiftimeOverLowlevelRatio((int)renderOverHighLevel);
                    reorderCallback.getCollector().records.user(userId).video().videoRenderDiftimeOverHighlevelRatio((int)renderOverLowLevel);
                    int videoFrameNetDelayMax = rxStats.videoFrameNetDelayMax;
                    int videoFrameNetDelayMin = rxStats.videoFrameNetDelayMin;
                    int videoFrameRecoverRatio = rxStats.videoFrameRecoverRatio;
                    int rxVideoRedundancyRate = (int)rxStats.videoRedundancyRate;
                    int rxVideoFrameKMin = rxStats.videoFrameKMin;
                    int videoNotRecoverGapMax = rxStats.videoNotRecoverGapMax;
                    int videoIFrameBeforeRecoverSuccessMax = rxStats.videoIFrameBeforRecoverSuccessMax;
                    // Jitter buffer delay max and min are always reported as -1 from here.
                    reorderCallback.getCollector().records.user(userId).video().videoJBBufferDelayMax(-1);
                    reorderCallback.getCollector().records.user(userId).video().videoJBBufferDelayMin(-1);
                    reorderCallback.getCollector().records.user(userId).video().videoFrameNetDelayMax(videoFrameNetDelayMax);
                    reorderCallback.getCollector().records.user(userId).video().videoFrameNetDelayMin(videoFrameNetDelayMin);
                    reorderCallback.getCollector().records.user(userId).video().videoFrameRecoverRatio(videoFrameRecoverRatio);
                    reorderCallback.getCollector().records.user(userId).video().videoRedundancyRate(rxVideoRedundancyRate);
                    reorderCallback.getCollector().records.user(userId).video().videoFrameKMin(rxVideoFrameKMin);
                    reorderCallback.getCollector().records.user(userId).video().videoNotRecoverGapMax(videoNotRecoverGapMax);
                    reorderCallback.getCollector().records.user(userId).video().videoIframeBeforeRecoverSuccessMax(videoIFrameBeforeRecoverSuccessMax);
                    int videoLossRate = rxStats.videoLossRate;
                    int audioLossRate = rxStats.audioLossRate;
                    reorderCallback.getCollector().records.user(userId).video().videoLostRate(videoLossRate);
                    reorderCallback.getCollector().records.user(userId).audio().audioLostRate(audioLossRate);
                }
            }
        }
    }

    /**
     * Zeroes the counters of the engine's shared jitter stats object, then fills it natively for
     * this user. Returns null when there is no voice engine, when the lock is not obtained, or
     * when the native call reports failure. The same instance is returned every time, so a later
     * call overwrites what an earlier caller is holding.
     */
    @Override
    public final AudioJitterStats getAudioJitterStats(long userId)
    {
        AudioJitterStats jitterStats = engine.audioJitterStats;
        jitterStats.gapPacketCount = 0L;
        jitterStats.normalPacketCount = 0L;
        jitterStats.plcPacketCount = 0L;
        jitterStats.outdatePacketCount = 0L;
        jitterStats.freezeSessionRate = 0L;
        AudioJitterStats result;
        if(engine.voiceEngine != null)
        {
            VoiceEngineWrapper voiceEngine = engine.voiceEngine;
            AudioJitterStats target = engine.audioJitterStats;
            boolean success = false;
            if(voiceEngine.nativeEngine.lock(false))
            {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                boolean fetched = nativeEngine.getJitterStatistics(nativeEngine.nativeHandle, userId, target);
                voiceEngine.nativeEngine.unlock();
                success = fetched;
            }
            // The result stays null unless the native fill succeeded, even though the counters
            // have already been zeroed.
            result = null;
            if(success)
                result = engine.audioJitterStats;
        } else
        {
            result = null;
        }
        return result;
    }

    /**
     * Follows the same steps as getAudioJitterStats on the shared receiver stats object: every
     * jitter buffer field is zeroed and then filled under the native lock for this user. The
     * shared object is returned only on success; otherwise the result is null.
     */
    @Override
    public final AudioReceiverStats getAudioReceiverStats(long userId)
    {
        AudioReceiverStats receiverStats = engine.audioReceiverStats;
        receiverStats.jbFrameListSize = 0L;
        receiverStats.jbFrameListEffSize = 0L;
        receiverStats.jbPrefetch = 0L;
        receiverStats.jbEffLevel = 0L;
        receiverStats.jbNormal = 0L;
        receiverStats.jbPlc = 0L;
        receiverStats.jbCng = 0L;
        receiverStats.jbBlank = 0L;
        receiverStats.jbFec = 0L;
        receiverStats.jbMiss = 0L;
        receiverStats.jbBuffering = 0L;
        receiverStats.jbBufferEmpty = 0L;
        receiverStats.jbBufferDelay = 0L;
        AudioReceiverStats result;
        if(engine.voiceEngine != null)
        {
            VoiceEngineWrapper voiceEngine = engine.voiceEngine;
            AudioReceiverStats target = engine.audioReceiverStats;
            boolean success = false;
            if(voiceEngine.nativeEngine.lock(false))
            {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                boolean fetched = nativeEngine.getAudioReceiverStats(nativeEngine.nativeHandle, userId, target);
                voiceEngine.nativeEngine.unlock();
                success = fetched;
            }
            result = null;
            if(success)
                result = engine.audioReceiverStats;
        } else
        {
            result = null;
        }
        return result;
    }

    /**
     * Returns null when there is no video engine; otherwise returns whatever the video engine
     * holds for this user id.
     */
    @Override
    public final FrameData getFrameData(long userId)
    {
        FrameData frameData = null;
        if(engine.videoEngine != null)
            frameData = engine.videoEngine.getFrameData(userId);
        return frameData;
    }

    /**
     * Calls the callback once for each key in the user map except the local user id, and returns
     * once the iterator runs out.
     */
    @Override
    public final void forEachRemoteUser(UserIdCallback userIdCallback)
    {
        Iterator iterator = engine.users.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
                return;
            long userId = ((Long)iterator.next()).longValue();
            if(userId != engine.channelInfo.userId)
                userIdCallback.accept(userId);
        } while(true);
    }
}
