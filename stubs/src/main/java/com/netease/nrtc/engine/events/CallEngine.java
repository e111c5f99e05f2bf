/*
 * Stand-in for the NetEase RTC engine's call engine (com.netease.nrtc.engine.events.CallEngine),
 * which is not available (its work is native). It holds the state the engine's event and task
 * classes in this package read, posts their events to the app's handler on the engine's handler,
 * and keeps the figures of the session; there is no media or network behind it.
 */
package com.netease.nrtc.engine.events;

import android.os.Handler;
import android.os.SystemClock;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.NetSession;
import com.netease.nrtc.video.engine.VideoEngineController;
import com.netease.nrtc.voice.AudioConfigStats;
import com.netease.nrtc.voice.AudioHandlerStats;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;
import com.netease.nrtc.voice.VoiceEngineWrapper;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call of the engine. State 3 is "in the channel".
 */
public class CallEngine {

    /**
     * An event for the app's receiver, run on the engine's handler.
     */
    abstract static class EventDispatcher implements Runnable {

        private final IRtcEventHandler handler;

        EventDispatcher(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public final void run() {
            if (handler != null) {
                dispatch(handler);
            }
        }
    }

    /**
     * The channel this engine is in.
     */
    public static class ChannelInfo {
        public long channel;
        public long userId;
    }

    final Object lock = new Object();
    final AtomicInteger state = new AtomicInteger(0);
    final AtomicBoolean running = new AtomicBoolean(false);
    final Map<Long, Boolean> users = new ConcurrentHashMap<>();
    final ChannelInfo channelInfo = new ChannelInfo();
    final AudioConfigStats audioConfigStats = new AudioConfigStats();
    final AudioHandlerStats audioHandlerStats = new AudioHandlerStats();
    final AudioJitterStats audioJitterStats = new AudioJitterStats();
    final AudioReceiverStats audioReceiverStats = new AudioReceiverStats();
    final NetEngine netEngine = new NetEngine();
    private final Queue<Runnable> commands = new ArrayDeque<>();

    Handler handler;
    IRtcEventHandler eventHandler;
    NetSession session;
    VoiceEngineWrapper voiceEngine;
    VideoEngineController videoEngine;
    boolean busy;
    long lastActiveTime = SystemClock.elapsedRealtime();
    long channelId;
    int videoLevel;
    byte[] token;
    int flags;
    String extras;
    List<List<String>> turnAddrs;
    List<String> proxyAddrs;
    String roomServerToken;
    long[] speakerIds = new long[0];
    int[] speakerEnergies = new int[0];
    int sessionType;
    int txRtt;
    int clientFps;
    int qosFps;
    long clientBitrate;
    long qosBitrate;
    int videoQuality;
    float videoScaleRatio = 1f;
    boolean liveMode;
    boolean meetingMode;
    boolean peerToPeer;
    int qosGrayScaleType1;
    int qosGrayScaleType3;
    int qosGrayScaleType4;
    int connectState;
    String pushUrl = "";

    public CallEngine(Handler handler, IRtcEventHandler eventHandler) {
        this.handler = handler;
        this.eventHandler = eventHandler;
    }

    static void postEvent(Handler handler, EventDispatcher event) {
        if (handler != null) {
            handler.post(event);
        }
    }

    /** Queues a command for execute. */
    final void enqueue(Runnable command) {
        synchronized (lock) {
            commands.add(command);
        }
    }

    /** Runs the queued commands. */
    final void execute() {
        while (true) {
            Runnable command;
            synchronized (lock) {
                command = commands.poll();
            }
            if (command == null) {
                return;
            }
            lastActiveTime = SystemClock.elapsedRealtime();
            command.run();
        }
    }

    /** The network changed: its type is kept and reported. */
    final void handleStateChanged(int connectionType) {
        connectState = connectionType;
        postEvent(handler, new ConnectionTypeChangedEvent(this, eventHandler, connectionType));
    }

    /** Nothing was heard for too long: the engine leaves and reports the disconnection. */
    final void handleTimeout() {
        state.set(0);
        running.set(false);
        postEvent(handler, new DisconnectServerEvent(this, eventHandler));
    }

    /** The engine's audio mixing states (0 finished, 1 failed) as the app's event codes. */
    static int toAudioMixingEventCode(int state) {
        return state == 0 ? 3100 : 3101;
    }

    /** The engine's device types (1 audio, 2 video) as the app's device event codes. */
    static int toDeviceEventCode(int type) {
        return type == 2 ? 3004 : 3001;
    }

    /** The engine's device states (1 opened, 2 closed) as the app's device event codes. */
    static int toDeviceStateCode(int state) {
        return state == 1 ? 3005 : 3006;
    }

    /** A stored video level as the level the session is configured with, within 0..6. */
    static int convertValue(int value) {
        return Math.max(0, Math.min(6, value));
    }
}
