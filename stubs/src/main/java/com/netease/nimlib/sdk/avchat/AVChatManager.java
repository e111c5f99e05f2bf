/*
 * Stand-in for the NetEase RTC SDK's call manager (com.netease.nimlib.sdk.avchat.AVChatManager),
 * which is not available. It runs in the process: there is no camera, microphone or network. It
 * keeps the engine switches the app sets, the calls placed and received, and tells the observers
 * the app registered. The other side of a call is played through the stand-in entries (a test or
 * StandInHub): it answers, hangs up or sends control commands. A call is connected when both sides
 * have joined: the caller joins by placing it, the callee by accepting it. What the microphone takes
 * is handed in too (StandInHub.speak).
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls of this device.
 */
public class AVChatManager {

    /** The failure code for a chat id that the stand-in does not know or that has ended. */
    public static final int CODE_NO_SUCH_CALL = 404;

    private static final AVChatManager instance = new AVChatManager();

    private final StandInObservers<AVChatData> incomingCallObservers = new StandInObservers<>();
    private final StandInObservers<AVChatCalleeAckEvent> calleeAckObservers = new StandInObservers<>();
    private final StandInObservers<AVChatCommonEvent> hangUpObservers = new StandInObservers<>();
    private final StandInObservers<AVChatControlEvent> controlObservers = new StandInObservers<>();
    private final List<AVChatStateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private final List<long[]> sentControlCommands = new ArrayList<>();

    /** Calls by chat id, placed and received. */
    private final Map<Long, StandInCall> calls = new HashMap<>();
    private long nextChatId = 1;

    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean speakerOn;
    private int videoQualityStrategy;
    private AVChatCameraCapturer capturer;
    private AVChatSurfaceViewRenderer localRender;
    private final Map<String, AVChatSurfaceViewRenderer> remoteRenders = new HashMap<>();
    private final Map<String, Boolean> remoteAudioMuted = new HashMap<>();
    private boolean localVideoMuted;
    private final Map<String, Object> parameters = new HashMap<>();
    private boolean recording;

    /** One call as the stand-in keeps it. */
    static final class StandInCall {
        final AVChatData data;
        final boolean outgoing;
        boolean joined;
        boolean ended;

        StandInCall(AVChatData data, boolean outgoing) {
            this.data = data;
            this.outgoing = outgoing;
        }
    }

    public static AVChatManager getInstance() {
        return instance;
    }

    // ---- engine switches ----

    public synchronized boolean enableRtc() {
        // Here this only sets a flag and always returns true, while the SDK's enableRtc starts the
        // audio and video engine.
        rtcEnabled = true;
        return true;
    }

    /** Turns the engine off: video, preview, recording and bound views are dropped. */
    public synchronized boolean disableRtc() {
        rtcEnabled = false;
        recording = false;
        videoEnabled = false;
        previewing = false;
        localRender = null;
        remoteRenders.clear();
        return true;
    }

    public synchronized void setupVideoCapturer(AVChatCameraCapturer capturer) {
        // The capturer is only kept here and no camera is ever opened, unlike the SDK, which
        // captures video through it.
        this.capturer = capturer;
    }

    public synchronized void setParameters(AVChatParameters parameters) {
        this.parameters.putAll(parameters.standInValues());
    }

    public synchronized void setParameter(String key, boolean value) {
        parameters.put(key, value);
    }

    public synchronized boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public synchronized boolean startVideoPreview() {
        previewing = true;
        return true;
    }

    public synchronized boolean stopVideoPreview() {
        previewing = false;
        return true;
    }

    /** Binds the local video to the view, or unbinds it with null. */
    public synchronized boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        // The mirror and scalingType arguments are ignored here and nothing is ever drawn in the
        // view, while the SDK draws the local video in it, mirrored and scaled by them.
        localRender = render;
        return true;
    }

    /** Binds the account's video to the view, or unbinds it with null. */
    public synchronized boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        // As in setupLocalVideoRender, mirror and scalingType are ignored here and no video is
        // drawn, unlike the SDK, which renders the account's video in the view.
        if (render == null) {
            remoteRenders.remove(account);
        } else {
            remoteRenders.put(account, render);
        }
        return true;
    }

    public synchronized void setSpeaker(boolean on) {
        // Only stored here, while the SDK switches the call's audio between the loudspeaker and
        // the earpiece.
        speakerOn = on;
    }

    public synchronized void setVideoQualityStrategy(int strategy) {
        videoQualityStrategy = strategy;
    }

    public synchronized boolean muteRemoteAudio(String account, boolean mute) {
        // Only the flag is recorded here, since no remote audio plays, whereas the SDK stops or
        // restarts playing that account's audio.
        remoteAudioMuted.put(account, mute);
        return true;
    }

    /** Stops (true) or restarts sending this side's video. */
    public synchronized boolean muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
        return true;
    }

    // ---- calls ----

    /** Places a call: the caller joins it at once; the callback gets its data. */
    public void call2(String account, AVChatType type, AVChatNotifyOption option, final AVChatCallback<AVChatData> callback) {
        final AVChatData data;
        synchronized (this) {
            // Chat ids come from a local counter that starts at 1, not from the server as in the
            // SDK. Nothing is sent to the callee, so the call always succeeds here.
            data = new AVChatData(nextChatId++, account, option == null ? null : option.extendMessage);
            calls.put(data.getChatId(), new StandInCall(data, true));
        }
        StandInHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Accepts a received call: the callee joins, so both sides are in and the caller is reported
     * as joined. A chat that is unknown, placed by this device or ended fails with CODE_NO_SUCH_CALL.
     */
    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        final StandInCall call;
        synchronized (this) {
            call = calls.get(chatId);
            if (call != null && !call.outgoing && !call.ended) {
                call.joined = true;
            }
        }
        StandInHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (call == null || call.outgoing || call.ended) {
                    callback.onFailed(CODE_NO_SUCH_CALL);
                } else {
                    callback.onSuccess(null);
                    for (AVChatStateObserver observer : stateObservers) {
                        observer.onUserJoined(call.data.getAccount());
                    }
                }
            }
        });
    }

    /** Ends the call on this side. */
    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        final boolean known;
        synchronized (this) {
            StandInCall call = calls.get(chatId);
            known = call != null && !call.ended;
            if (known) {
                call.ended = true;
            }
        }
        if (callback != null) {
            StandInHub.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (known) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailed(CODE_NO_SUCH_CALL);
                    }
                }
            });
        }
    }

    /** Records the command for the call and reports success to the callback, if any. */
    public void sendControlCommand(long chatId, byte command, final AVChatCallback<Void> callback) {
        synchronized (sentControlCommands) {
            // The command is only recorded and always reported as sent, while the SDK sends it to
            // the other side of the call.
            sentControlCommands.add(new long[]{chatId, command});
        }
        if (callback != null) {
            StandInHub.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
    }

    /**
     * Asks for a picture of the account's video. The stand-in receives no video: for the other
     * side of a connected call the picture is a plain placeholder (a JPEG of one colour); for
     * any other account it fails.
     */
    public void takeSnapshot(final String account) {
        final String file = isInConnectedCall(account) ? writePlaceholderPicture() : null;
        StandInHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : stateObservers) {
                    observer.onTakeSnapshotResult(account, file != null, file);
                }
            }
        });
    }

    private synchronized boolean isInConnectedCall(String account) {
        for (StandInCall call : calls.values()) {
            if (call.joined && !call.ended && account != null && account.equals(call.data.getAccount())) {
                return true;
            }
        }
        return false;
    }

    private static String writePlaceholderPicture() {
        try {
            File file = File.createTempFile("avchat-snapshot", ".jpg");
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
            // The SDK's snapshot is a frame of the account's received video; here it is a 320 by
            // 240 picture filled with one colour.
            picture.eraseColor(0xff3f51b5);
            FileOutputStream out = new FileOutputStream(file);
            try {
                picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean startAudioRecording() {
        recording = true;
        return true;
    }

    /**
     * Stops the recording and reports its file. The stand-in has no microphone, so the file is a
     * WAV recording with no samples.
     */
    public void stopAudioRecording() {
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
        }
        final String path = writeEmptyRecording();
        if (path == null) {
            return;
        }
        StandInHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : stateObservers) {
                    observer.onAudioRecordingCompletion(path);
                }
            }
        });
    }

    private static String writeEmptyRecording() {
        try {
            File file = File.createTempFile("avchat-record", ".wav");
            // The SDK writes the call's recorded audio, but here only the 44-byte RIFF/WAVE header
            // goes to the file: PCM format 1, one channel, 16000 samples a second, 32000 bytes a
            // second (16000 × 2-byte samples), block align 2, 16 bits, and a data chunk of 0
            // bytes. That makes the RIFF size 36, which is the 44 bytes less the 8 of the RIFF id
            // and size.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes("US-ASCII")).putInt(36).put("WAVE".getBytes("US-ASCII"));
            header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
            header.put("data".getBytes("US-ASCII")).putInt(0);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(header.array());
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Stand-in entry for the microphone: 16-bit PCM captured at the rate. While the engine is on
     * and KEY_AUDIO_FRAME_FILTER is set, it goes in 20 ms frames to the state observers'
     * onAudioFrameFilter, on the calling thread (the engine's audio thread); otherwise nothing
     * takes it.
     */
    public void deliverCapturedAudio(byte[] pcm, int samplesPerSec) {
        synchronized (this) {
            if (!rtcEnabled || !Boolean.TRUE.equals(parameters.get(AVChatParameters.KEY_AUDIO_FRAME_FILTER))) {
                return;
            }
        }
        int frameBytes = samplesPerSec / 50 * 2;
        for (int start = 0; start < pcm.length; start += frameBytes) {
            AVChatAudioFrame frame = new AVChatAudioFrame();
            frame.data = ByteBuffer.wrap(java.util.Arrays.copyOfRange(pcm, start, Math.min(pcm.length, start + frameBytes)));
            frame.samplesPerSec = samplesPerSec;
            for (AVChatStateObserver observer : stateObservers) {
                observer.onAudioFrameFilter(frame);
            }
        }
    }

    // ---- observers ----

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingCallObservers.observe(observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        calleeAckObservers.observe(observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        hangUpObservers.observe(observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        controlObservers.observe(observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            if (!stateObservers.contains(observer)) {
                stateObservers.add(observer);
            }
        } else {
            stateObservers.remove(observer);
        }
    }

    // ---- stand-in entries: the other side of a call ----

    /** Stand-in entry (see StandInHub.deliverIncomingCall): another account calls this device. */
    public void deliverIncomingCall(AVChatData data) {
        synchronized (this) {
            calls.put(data.getChatId(), new StandInCall(data, false));
            nextChatId = Math.max(nextChatId, data.getChatId() + 1);
        }
        incomingCallObservers.notifyAll(data);
    }

    /**
     * Stand-in entry: the called side answers a call this device placed. On CALLEE_ACK_AGREE it
     * joins, so the caller is told that it joined; a reject or busy answer ends the call.
     */
    public void deliverCalleeAck(long chatId, AVChatEventType answer) {
        final StandInCall call;
        synchronized (this) {
            call = calls.get(chatId);
            if (call == null || !call.outgoing || call.ended) {
                return;
            }
            if (answer == AVChatEventType.CALLEE_ACK_AGREE) {
                call.joined = true;
            } else {
                call.ended = true;
            }
        }
        calleeAckObservers.notifyAll(new AVChatCalleeAckEvent(answer, call.data));
        if (answer == AVChatEventType.CALLEE_ACK_AGREE) {
            StandInHub.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserver observer : stateObservers) {
                        observer.onUserJoined(call.data.getAccount());
                    }
                }
            });
        }
    }

    /** Stand-in entry: the other side hangs up; if it had joined, it also leaves. */
    public void deliverPeerHangUp(long chatId) {
        final StandInCall call;
        final boolean wasJoined;
        synchronized (this) {
            call = calls.get(chatId);
            if (call == null || call.ended) {
                return;
            }
            call.ended = true;
            wasJoined = call.joined;
        }
        hangUpObservers.notifyAll(new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, call.data));
        if (wasJoined) {
            StandInHub.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserver observer : stateObservers) {
                        observer.onUserLeave(call.data.getAccount(), 0);
                    }
                }
            });
        }
    }

    /** Stand-in entry: the other side sends a control command (2 audio off, 3 video on, 4 video off). */
    public void deliverControl(long chatId, byte command) {
        StandInCall call;
        synchronized (this) {
            call = calls.get(chatId);
        }
        if (call != null && !call.ended) {
            controlObservers.notifyAll(new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, call.data, command));
        }
    }

    /** Stand-in entry (see StandInHub.sentControlCommands): a copy, oldest first. */
    public List<long[]> getSentControlCommands() {
        synchronized (sentControlCommands) {
            return new ArrayList<>(sentControlCommands);
        }
    }

    /** Stand-in entry: the calls this device placed, oldest first. */
    public synchronized List<AVChatData> getPlacedCalls() {
        List<AVChatData> placed = new ArrayList<>();
        for (StandInCall call : calls.values()) {
            if (call.outgoing) {
                placed.add(call.data);
            }
        }
        java.util.Collections.sort(placed, new java.util.Comparator<AVChatData>() {
            @Override
            public int compare(AVChatData a, AVChatData b) {
                return Long.compare(a.getChatId(), b.getChatId());
            }
        });
        return placed;
    }

    /** Stand-in entry: whether the call is known and both sides are in it and it has not ended. */
    public synchronized boolean isConnected(long chatId) {
        StandInCall call = calls.get(chatId);
        return call != null && call.joined && !call.ended;
    }

    /** Stand-in entry: whether the call has ended (hung up on either side, rejected or busy). */
    public synchronized boolean isEnded(long chatId) {
        StandInCall call = calls.get(chatId);
        return call != null && call.ended;
    }

    /** Stand-in entry: the view the local video is bound to, or null. */
    public synchronized AVChatSurfaceViewRenderer getLocalRender() {
        return localRender;
    }

    /** Stand-in entry: the view the account's video is bound to, or null. */
    public synchronized AVChatSurfaceViewRenderer getRemoteRender(String account) {
        return remoteRenders.get(account);
    }

    /** Stand-in entry: whether the audio recording is on. */
    public synchronized boolean isRecording() {
        return recording;
    }

    /** Stand-in entry: the value of an engine parameter, or null when never set. */
    public synchronized Object getParameter(String key) {
        return parameters.get(key);
    }
}
