/*
 * Stand-in for the NetEase IM SDK's MsgService (com.netease.nimlib.sdk.msg.MsgService), which is not
 * available: a sent message is stored (StandInHub.sentMessages) and the send reports its outcome.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages.
 */
public class MsgService {

    /** Failure code reported when a message is sent while not logged in. */
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private final List<IMMessage> sent = new ArrayList<>();

    /**
     * Stores the message and reports success while logged in; otherwise fails with
     * CODE_NOT_LOGGED_IN and stores nothing.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // resend is ignored here, unlike the SDK, where it marks a resend of an earlier message;
        // each call stores the message anew.
        StandInFuture<Void> future = new StandInFuture<>();
        if (NIMClient.getService(AuthServiceObserver.class).getStatus() != StatusCode.LOGINED) {
            future.fail(CODE_NOT_LOGGED_IN);
            return future;
        }
        synchronized (sent) {
            sent.add(message);
        }
        future.succeed(null);
        return future;
    }

    /** Stand-in entry (see StandInHub.sentMessages): a copy of the sent messages. */
    public List<IMMessage> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
