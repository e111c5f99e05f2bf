/*
 * Stand-in for the NetEase IM SDK's call data (com.netease.nimlib.avchat.c_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of one call as the SDK fills it.
 */
public class c_2 extends AVChatData {

    AVChatType type = AVChatType.UNKNOWN;
    String channel;
    long timetag;
    long uid;
    Map<String, Long> accountUids = new HashMap<>();
    boolean incoming;
    boolean multi;
    int clientType;
    String pushContent;

    public c_2() {
    }

    public c_2(long chatId, String account, AVChatType type) {
        this.chatId = chatId;
        this.account = account;
        this.type = type;
    }

    public c_2(long chatId, String account, AVChatType type, long timetag) {
        this(chatId, account, type);
        this.timetag = timetag;
    }

    public void a(long chatId) {
        this.chatId = chatId;
    }

    public void a(String account) {
        this.account = account;
    }

    public void a(AVChatType type) {
        this.type = type;
    }

    public void a(boolean incoming) {
        this.incoming = incoming;
    }

    public void a(Map<String, Long> accountUids) {
        this.accountUids = accountUids;
    }

    public void a(int clientType) {
        this.clientType = clientType;
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public void b(long timetag) {
        this.timetag = timetag;
    }

    public void b(boolean multi) {
        this.multi = multi;
    }

    public void c(String extra) {
        this.extra = extra;
    }

    public void c(long uid) {
        this.uid = uid;
    }

    public void e(String pushContent) {
        this.pushContent = pushContent;
    }
}
