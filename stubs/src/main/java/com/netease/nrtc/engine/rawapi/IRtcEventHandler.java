/*
 * Stand-in for the NetEase RTC engine's event receiver (com.netease.nrtc.engine.rawapi.IRtcEventHandler),
 * which is not available: what the engine reports about a channel.
 */
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

import java.util.Set;

/**
 * Receives the engine's reports.
 */
public interface IRtcEventHandler {

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onLeaveChannel(SessionStats stats);

    void onSessionStats(SessionStats stats);

    void onUserJoined(long userId);

    void onUserLeave(long userId, RtcStats stats, int reason);

    void onUserMuteAudio(long userId, boolean muted);

    void onUserMuteVideo(long userId, boolean enabled);

    void onUserEnableVideo(long userId, boolean enabled);

    void onDisconnectServer(int reason);

    void onCallEstablished();

    void onProtocolIncompatible(int version);

    void onNetworkQuality(long userId, int quality, NetStats stats);

    void onConnectionTypeChanged(int type);

    void onFirstVideoFrameAvailable(long userId);

    void onFirstVideoFrameRendered(long userId);

    void onVideoFrameResolutionChanged(long userId, int width, int height, int rotation);

    void onVideoFpsReported(long userId, int fps);

    void onVideoCapturerStarted(boolean success);

    void onVideoCapturerStopped();

    void onTakeSnapshotResult(long userId, boolean success, String file);

    void onAudioRecordingCompletion(String file);

    void onAVRecordingCompletion(long userId, String file);

    void onLowStorageSpaceWarning(long availableSize);

    void onAudioMixingEvent(int event);

    void onAudioMixingProgressUpdated(long position, long duration);

    void onAudioDeviceChanged(int device, Set devices);

    void onDeviceEvent(int code, String message);

    void onReportSpeaker(int count, long[] userIds, int[] energies, int mixedEnergy);
}
