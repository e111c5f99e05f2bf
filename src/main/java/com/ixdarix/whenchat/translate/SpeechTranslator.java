/*
 * Streams call audio to a speech translation client on a worker thread of its own, and sends
 * one-off text translations over Volley. start runs TranslateStartTask on a single-thread
 * executor; that task builds a Looper and publishes the volatile handler. sendAudioData,
 * sendSilence and stop then post MSG_* codes to that handler, which TranslateWorkerHandler
 * processes. The client reports back through this object's TranslateCallback methods, which repost
 * to CallbackHandler on the main thread for the callback given to attach. attach must come before
 * start, and release ends the loop and the executor.
 */
package com.ixdarix.whenchat.translate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.asha.libresample2.Resample;
import com.keys.KeyProvider;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.entity.TranslateResult;
import com.ixdarix.whenchat.translate.speech.SpeechConfigurator;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.websocket.CloseReason;
import javax.websocket.Session;

import translate.TranslateProto.TranslateRequest;

public class SpeechTranslator implements TranslateCallback {
    private static final int CD_SAMPLE_RATE = 44100;
    /**
     * Codes 0 to 3 are posted to the worker handler and 10 to 14 to the main-thread
     * CallbackHandler, so each handler switches over its own range only.
     */
    public static final int MSG_BYTES = 12;
    public static final int MSG_CLOSE = 13;
    public static final int MSG_ERROR = 14;
    public static final int MSG_RESULT = 11;
    public static final int MSG_SEND_AUDIO = 1;
    public static final int MSG_SESSION = 10;
    public static final int MSG_SILENCE = 2;
    public static final int MSG_START = 0;
    public static final int MSG_STOP = 3;
    private static final int DAT_SAMPLE_RATE = 48000;
    /**
     * Every frame is resampled to this rate; the worker writes the same 16000 into the WAV header,
     * so header and data agree.
     */
    private static final int SOURCE_SAMPLE_RATE = 16000;
    private static final int TARGET_BYTE_RATE = 32000;
    /**
     * Set when MSG_START is posted for the current burst of audio. sendSilence, stop and a 1003
     * close clear it, so the next audio starts again with a header.
     */
    private boolean audioStarted = false;
    private CallbackHandler callbackHandler;
    private ExecutorService executor;
    /**
     * Written by the worker thread in TranslateStartTask and read by callers; volatile so the wait
     * loop in sendAudioData sees the write.
     */
    volatile Handler handler;
    TranslateListener listener;
    /**
     * Built on the first frame and freed in stop.
     */
    Resample resampler = null;
    /**
     * Id of the latest text request; TranslateResponseListener delivers a result only while its
     * own id still equals this one.
     */
    String requestId;
    private Runnable startRunnable;
    private String subscriptionKey;
    String sourceLanguage;
    String targetLanguage;

    public SpeechTranslator(String sourceLanguage, String targetLanguage, boolean isPartialTranslation) {
        // Only the target is turned into an empty string; the source language is kept as given,
        // even if null.
        targetLanguage = TextUtils.isEmpty(targetLanguage) ? "" : targetLanguage;
        if (isPartialTranslation) {
            // A static call, so the feature setting is not tied to this instance.
            SpeechConfigurator.setFeatures("Partial");
        }
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    /**
     * Same as empty source and target languages with partial translation off.
     */
    public SpeechTranslator() {
        this("", "");
    }

    public SpeechTranslator(String sourceLanguage, String targetLanguage) {
        this(sourceLanguage, targetLanguage, false);
    }

    public void setLanguages(String sourceLanguage, String targetLanguage) {
        // Both values must be non-empty, or neither is changed. The pair reaches
        // SpeechConfigurator only when TranslateStartTask runs.
        if (!TextUtils.isEmpty(sourceLanguage) && !TextUtils.isEmpty(targetLanguage)) {
            this.sourceLanguage = sourceLanguage;
            this.targetLanguage = targetLanguage;
        }
    }

    /**
     * Builds the main-thread callback path and the start task. The task gets this translator as
     * its callback, so client events pass through the overrides below before they reach the given
     * listener.
     */
    private void init(Activity activity, TranslateCallback listener) {
        this.callbackHandler = new CallbackHandler(activity, new TranslateMessageDispatcher(this, listener));
        this.startRunnable = new TranslateStartTask(this, this);
    }

    /**
     * The resampler is sized from the first frame: its input rate, the 16000 target, the buffer
     * capacity as block size and one channel. Later frames reuse it as it is. The output buffer
     * gets the input's capacity, which holds a downsampled result; for example, 960 bytes at 48000
     * Hz come out as about 320 bytes at 16000 Hz.
     */
    byte[] resample(AVChatAudioFrame frame) {
        int count = frame.data.capacity();
        if (this.resampler == null) {
            this.resampler = new Resample();
            this.resampler.create(frame.samplesPerSec, SOURCE_SAMPLE_RATE, count, 1);
        }
        ByteBuffer output = ByteBuffer.allocateDirect(count);
        // Reads up to the input's limit, not its capacity; the returned count sets the length of
        // the copied array.
        int outputLen = this.resampler.resample(frame.data, output, frame.data.limit());
        byte[] audioData = new byte[outputLen];
        ((Buffer) output).position(0);
        // The buffer was rewound to 0 just before. The cast to Buffer keeps that call valid on
        // runtimes where ByteBuffer overrides position. This copies the first outputLen bytes.
        output.get(audioData);
        return audioData;
    }

    public void start() {
        // The primary key is tried first and the backup key second; if both are empty the call
        // fails before any thread starts.
        this.subscriptionKey = KeyProvider.getInstance().getPrimaryKey();
        if (TextUtils.isEmpty(this.subscriptionKey)) {
            this.subscriptionKey = KeyProvider.getInstance().getBackupKey();
        }
        if (TextUtils.isEmpty(this.subscriptionKey)) {
            throw new NullPointerException("the subscription key is null, please check it out!");
        }
        start(this.subscriptionKey);
    }

    public void start(String subscriptionKey) {
        if (TextUtils.isEmpty(subscriptionKey)) {
            throw new NullPointerException("the subscription key is null, please check it out!");
        }
        this.subscriptionKey = subscriptionKey;
        SpeechConfigurator.setSubscriptionKey(this.subscriptionKey);
        // A new executor is made on each call. Its one thread is held by the Looper that
        // TranslateStartTask runs, so the task does not finish until release quits that loop.
        this.executor = Executors.newSingleThreadExecutor();
        // startRunnable is built in attach; without attach it is null and execute throws.
        this.executor.execute(this.startRunnable);
    }

    public void sendAudioData(byte[] audioData, int source) {
        if (executor == null) {
            throw new NullPointerException("ExecutorService is null in sendAudioData method!");
        } else if (executor.isShutdown()) {
            throw new NullPointerException("ExecutorService has been shutdown in sendAudioData method!");
        } else {
            // Wait until the worker thread has created its handler.
            while (handler == null || handler.getLooper() == null) {
            }
            // The busy wait above runs on the calling thread with no timeout. The first chunk of a
            // burst is preceded by MSG_START, so the worker writes a WAV header first; both
            // messages queue in order on the same handler.
            if (!audioStarted) {
                Message message = handler.obtainMessage(MSG_START);
                message.arg1 = source;
                handler.sendMessage(message);
                audioStarted = true;
            }
            // arg1 carries the source tag and obj the raw array.
            Message message = handler.obtainMessage(MSG_SEND_AUDIO);
            message.arg1 = source;
            message.obj = audioData;
            handler.sendMessage(message);
        }
    }

    /**
     * Same flow as the byte-array overload, but obj is the frame itself, and the worker resamples
     * it to 16000 Hz before sending.
     */
    public void sendAudioData(AVChatAudioFrame frame, int source) {
        if (executor == null) {
            throw new NullPointerException("ExecutorService is null in sendAudioData method!");
        } else if (executor.isShutdown()) {
            throw new NullPointerException("ExecutorService has been shutdown in sendAudioData method!");
        } else {
            // Wait until the worker thread has created its handler.
            while (handler == null || handler.getLooper() == null) {
            }
            if (!audioStarted) {
                Message message = handler.obtainMessage(MSG_START);
                message.arg1 = source;
                handler.sendMessage(message);
                audioStarted = true;
            }
            Message message = handler.obtainMessage(MSG_SEND_AUDIO);
            message.arg1 = source;
            message.obj = frame;
            handler.sendMessage(message);
        }
    }

    public void sendSilence() {
        if (executor == null) {
            throw new NullPointerException("ExecutorService is null in sendSilence method!");
        } else if (executor.isShutdown()) {
            throw new NullPointerException("ExecutorService has been shutdown in sendSilence method!");
        } else if (handler == null || handler.getLooper() == null) {
            throw new NullPointerException("sendHandler is null,it don't initialize");
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_SILENCE));
            // Clearing the flag makes the next audio chunk start with a new MSG_START and header.
            this.audioStarted = false;
        }
    }

    public void stop() {
        if (executor != null && handler != null) {
            // Drops every audio message still queued, so that silence and then the disconnect run
            // next, in that order.
            handler.removeCallbacksAndMessages(null);
            sendSilence();
            handler.sendMessage(handler.obtainMessage(MSG_STOP));
            this.audioStarted = false;
            // The next frame after stop builds a new resampler from its own rate.
            if (this.resampler != null) {
                this.resampler.destroy();
                this.resampler = null;
            }
        }
    }

    public void release() {
        // Quitting the looper lets Looper.loop in TranslateStartTask return, so the executor's
        // thread can end. Shutdown then makes later send calls throw.
        if (!(this.handler == null || this.handler.getLooper() == null)) {
            this.handler.getLooper().quit();
        }
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    public void attach(Activity activity, TranslateCallback listener) {
        init(activity, listener);
    }

    @Override
    public void onSessionOpen(Session session) {
        // Called by the speech client. Each callback is reposted to the main thread and reaches
        // the attach listener only while the activity is still reachable.
        Message message = this.callbackHandler.obtainMessage(MSG_SESSION);
        message.obj = session;
        this.callbackHandler.sendMessage(message);
    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        Message message = this.callbackHandler.obtainMessage(MSG_RESULT);
        message.obj = result;
        this.callbackHandler.sendMessage(message);
    }

    @Override
    public void onAudioData(byte[] audioData) {
        Message message = this.callbackHandler.obtainMessage(MSG_BYTES);
        message.obj = audioData;
        this.callbackHandler.sendMessage(message);
    }

    @Override
    public void onSessionClose(CloseReason reason) {
        Message message;
        // 1000 is the WebSocket normal-closure code and goes to the listener as MSG_CLOSE. 1003
        // only clears audioStarted, so the next audio restarts with a header. Any other code posts
        // MSG_SILENCE to the worker, whose handler reconnects first when the client is not
        // connected.
        switch (reason.getCloseCode().getCode()) {
            case 1000:
                message = this.callbackHandler.obtainMessage(MSG_CLOSE);
                message.obj = reason;
                this.callbackHandler.sendMessage(message);
                return;
            case 1003:
                this.audioStarted = false;
                return;
            default:
                this.handler.sendEmptyMessage(MSG_SILENCE);
                return;
        }
    }

    @Override
    public void onSessionError(Throwable error) {
        Message message = this.callbackHandler.obtainMessage(MSG_ERROR);
        message.obj = error;
        this.callbackHandler.sendMessage(message);
    }

    /**
     * Receives text translation results and errors; it must be set before translateText, since
     * both Volley listeners call it directly.
     */
    public void setListener(TranslateListener listener) {
        this.listener = listener;
    }

    public void translateText(Context context, String text) {
        // Uses the target language set at construction or through setLanguages.
        translateText(context, text, this.targetLanguage);
    }

    public void translateText(Context context, String originalText, String toLang) {
        // A fresh id on each call marks this request as the latest.
        this.requestId = UUID.randomUUID().toString();
        translateText(context, originalText, toLang, this.requestId);
    }

    public void translateText(Context context, String originalText, String toLang, String reqId) {
        TranslateRequest.Builder builder = TranslateRequest.newBuilder();
        // The protobuf builder rejects null values, so null text, language or id throws here.
        builder.setContent(originalText).setLanguage(toLang).setNoticeId(reqId);
        sendTextRequest(context, builder.build());
    }

    private void sendTextRequest(Context context, TranslateRequest source) {
        if (source != null) {
            // requestId is set to the id carried in the request, so only the reply to this request
            // can pass the id check.
            if (source.getNoticeId() != null) {
                this.requestId = source.getNoticeId();
            } else {
                this.requestId = UUID.randomUUID().toString();
            }
            // Cancelling every queued request with this tag drops any earlier text translation
            // that has not finished, and its listeners are not called.
            RequestManager.getInstance(context).getRequestQueue().cancelAll("text_translate");
            // Method 1 is Volley's POST; the response listener keeps the id of this request.
            ConfiguredByteRequest request = new ConfiguredByteRequest(1, BaseRequest.buildUrl("NoticeTranslatorNew"), new TranslateResponseListener(this, this.requestId), new TranslateErrorListener(this), null);
            request.setTag("text_translate");
            request.setBody(source.toByteArray());
            RequestManager.getInstance(context).getRequestQueue().add(request);
        }
    }

    /**
     * Callbacks for text translation only; onError may receive null when a Volley error or
     * exception carries no message.
     */
    public interface TranslateListener {
        void onError(String str);

        void onResult(String str);
    }

    /**
     * Bound to the main looper so listener calls run on the UI thread. It holds the activity
     * weakly, so the handler does not keep it alive, and messages that arrive after the activity
     * is collected are dropped.
     */
    static class CallbackHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private MessageCallback listener;

        interface MessageCallback {
            void onMessage(Message message);
        }

        CallbackHandler(Activity activity, MessageCallback listener) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef.get() != null) {
                this.listener.onMessage(msg);
            }
        }
    }
}
