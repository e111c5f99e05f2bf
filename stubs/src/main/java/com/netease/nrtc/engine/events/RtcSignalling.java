/*
 * Stand-in for the NetEase RTC engine's in-call signalling (com.netease.nrtc.engine.events.RtcSignalling),
 * which is not available: JSON messages between the users of a channel (mute, camera, mode and
 * key-frame requests) with acknowledgements, retries and timeouts, run on a thread of its own
 * through the task classes of this package. The messages go through the transport it is given.
 */
package com.netease.nrtc.engine.events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signalling of one channel.
 */
public class RtcSignalling {

    /**
     * The commands: tag, whether broadcast, retries, timeout in ms, whether it carries state.
     */
    public enum Command {
        ACK(0, false, 0, 0, false),
        REQ_VIDEO_KEY_FRAME(1, false, 0, 0, false),
        SYNC_AUDIO_MUTE(2, true, 3, 1000, true),
        SYNC_VIDEO_CAMERA(3, true, 3, 1000, true),
        SYNC_MODE(4, true, 3, 1000, true),
        SYNC_ALL_STATUS(5, false, 3, 1000, true);

        final int mTag;
        final boolean mBroadcast;
        final int mRetry;
        final int mTimeout;
        final boolean mStateful;

        Command(int tag, boolean broadcast, int retry, int timeout, boolean stateful) {
            mTag = tag;
            mBroadcast = broadcast;
            mRetry = retry;
            mTimeout = timeout;
            mStateful = stateful;
        }
    }

    /**
     * A user's synchronised state; a sequence of -1 means not heard yet.
     */
    public static class SyncStatus {
        Boolean audioMute;
        long audioMuteSeq = -1;
        Boolean videoCamera;
        long videoCameraSeq = -1;
        String mode;
        long modeSeq = -1;
    }

    /**
     * One message.
     */
    public static class Message {
        int tag;
        long sequence;
        List<Long> targets;
        boolean broadcast;
        int timeout;
        int retry;
        boolean stateful;
        SyncStatus status = new SyncStatus();
    }

    /**
     * A sent message that waits for its acknowledgements.
     */
    static class PendingEntry {
        final Message message;

        PendingEntry(Message message) {
            this.message = message;
        }
    }

    /**
     * Told what the other users changed.
     */
    public interface Listener {

        void onRequestKeyFrame(long userId);

        void onAudioMuteChanged(long userId, Boolean muted);

        void onVideoCameraChanged(long userId, Boolean on);

        void onModeChanged(long userId, String mode);
    }

    /**
     * Carries a serialised message to a user (0: every user).
     */
    public interface Transport {

        void send(long userId, String message);
    }

    final Map<Long, PendingEntry> pending = new ConcurrentHashMap<>();
    final Map<Long, SyncStatus> statuses = new ConcurrentHashMap<>();
    Listener listener;
    long sequence;
    Timer timer;
    private final Transport transport;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new SignallingThreadFactory(this));

    public RtcSignalling(Transport transport, Listener listener) {
        this.transport = transport;
        this.listener = listener;
    }

    public void start() {
        executor.execute(new StartTimerTask(this));
    }

    public void stop() {
        executor.execute(new StopTimerTask(this));
    }

    /** Sends a command with its state to the users (ignored for a broadcast command). */
    public void sendCommand(Command command, List<Long> targets, SyncStatus status) {
        executor.execute(new SendCommandTask(this, command, targets, status));
    }

    /** A message from a user arrived. */
    public void onMessage(String message, long fromUserId) {
        executor.execute(new ResponseHandlerTask(this, message, fromUserId));
    }

    /** On the signalling thread: sends the message, and waits for acknowledgements when asked. */
    void send(final Message message) {
        String json = toJson(message);
        if (message.broadcast || message.targets == null) {
            transport.send(0, json);
        } else {
            for (Long target : message.targets) {
                transport.send(target, json);
            }
        }
        if (message.timeout > 0 && timer != null) {
            pending.put(message.sequence, new PendingEntry(message));
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    executor.execute(new TimeoutTask(RtcSignalling.this, message));
                }
            }, message.timeout);
        }
    }

    private static String toJson(Message message) {
        try {
            JSONObject json = new JSONObject();
            json.put("c", message.tag);
            json.put("s", message.sequence);
            if (message.stateful && message.status != null) {
                JSONObject status = new JSONObject();
                if (message.status.audioMute != null) {
                    status.put("a", message.status.audioMute);
                }
                if (message.status.videoCamera != null) {
                    status.put("v", message.status.videoCamera);
                }
                if (message.status.mode != null) {
                    status.put("m", message.status.mode);
                }
                json.put("st", status);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a message; one that cannot be read has tag -1 and sequence -1. */
    static Message parseMessage(String text) {
        Message message = new Message();
        try {
            JSONObject json = new JSONObject(text);
            message.tag = json.getInt("c");
            message.sequence = json.getLong("s");
            JSONObject status = json.optJSONObject("st");
            if (status != null) {
                message.status.audioMute = status.has("a") ? status.getBoolean("a") : null;
                message.status.videoCamera = status.has("v") ? status.getBoolean("v") : null;
                message.status.mode = status.has("m") ? status.getString("m") : null;
            }
        } catch (JSONException e) {
            message.tag = -1;
            message.sequence = -1;
        }
        return message;
    }
}
