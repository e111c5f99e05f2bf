/*
 * Stand-in for the NetEase RTC SDK's engine observer (com.netease.nimlib.sdk.avchat.AVChatStateObserver),
 * which is not available: what the engine reports about the running call.
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

/**
 * Receives the engine's reports, on the main thread.
 */
public interface AVChatStateObserver {

    /** The other side joined the call. */
    void onUserJoined(String account);

    /** The other side left the call. */
    void onUserLeave(String account, int event);

    /** A snapshot asked for with takeSnapshot is done (or failed). */
    void onTakeSnapshotResult(String account, boolean success, String file);

    /** The recording started with startAudioRecording is stopped and written to the file. */
    void onAudioRecordingCompletion(String file);

    /** A captured video frame, before it is sent; returns whether it is sent. */
    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    /** A captured audio frame, before it is sent; returns whether it is sent. */
    boolean onAudioFrameFilter(AVChatAudioFrame frame);
}
