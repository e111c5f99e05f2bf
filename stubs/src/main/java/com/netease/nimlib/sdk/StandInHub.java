/*
 * Part of the stand-in for the NetEase IM SDK (not available): the entry points through which a
 * test or the server stand-in plays the IM server's part: it hands incoming messages, online-state
 * events, login-state changes, incoming calls, the other side's answers and the microphone's audio to the observers the app registered, registers the
 * IM accounts it issues tokens for, and reads what the app sent.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Observers are told on the main thread: a test runs the main looper after a call here.
 */
public final class StandInHub {

    private StandInHub() {
    }

    /** Hands received messages to the message observers. */
    public static void deliverMessages(List<IMMessage> messages) {
        NIMClient.getService(MsgServiceObserve.class).deliverReceived(messages);
    }

    /** Publishes events; observers get those whose publisher they subscribed to. */
    public static void publishEvents(List<Event> events) {
        NIMClient.getService(EventSubscribeService.class).publish(events);
    }

    /** Changes the login state and tells the online-status observers. */
    public static void setStatus(StatusCode status) {
        NIMClient.getService(AuthServiceObserver.class).setStatus(status);
    }

    /** Hands an incoming call to the incoming-call observers. */
    public static void deliverIncomingCall(AVChatData data) {
        AVChatManager.getInstance().deliverIncomingCall(data);
    }

    /** The called side answers a call this device placed (agree, reject or busy). */
    public static void answerCall(long chatId, AVChatEventType answer) {
        AVChatManager.getInstance().deliverCalleeAck(chatId, answer);
    }

    /** The other side of the call hangs up. */
    public static void hangUpByPeer(long chatId) {
        AVChatManager.getInstance().deliverPeerHangUp(chatId);
    }

    /** The other side of the call sends a control command (2 audio off, 3 video on, 4 video off). */
    public static void sendControlByPeer(long chatId, byte command) {
        AVChatManager.getInstance().deliverControl(chatId, command);
    }

    /**
     * The user speaks into the microphone: 16-bit PCM at the rate, which the engine hands to the
     * app while the app filters the captured audio.
     */
    public static void speak(byte[] pcm, int samplesPerSec) {
        AVChatManager.getInstance().deliverCapturedAudio(pcm, samplesPerSec);
    }

    /** The calls this device placed, oldest first. */
    public static List<AVChatData> placedCalls() {
        return AVChatManager.getInstance().getPlacedCalls();
    }

    /** Registers an IM account and its token; login succeeds only with a registered pair. */
    public static void registerAccount(String account, String token) {
        NIMClient.getService(AuthService.class).registerAccount(account, token);
    }

    /** The messages the app sent, oldest first. */
    public static List<IMMessage> sentMessages() {
        return NIMClient.getService(MsgService.class).getSentMessages();
    }

    /** The control commands the app sent, each as {chatId, command}, oldest first. */
    public static List<long[]> sentControlCommands() {
        return AVChatManager.getInstance().getSentControlCommands();
    }

    /** Runs the task on the main thread, after what is running there now. */
    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
