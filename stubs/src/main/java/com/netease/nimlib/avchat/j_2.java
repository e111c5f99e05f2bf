/*
 * Stand-in for the NetEase IM SDK's call record (com.netease.nimlib.avchat.j_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of one call: type, people, channel, times and how it ended.
 */
public class j_2 {

    AVChatType type = AVChatType.UNKNOWN;
    List<String> participants = new ArrayList<>();
    long startTime;
    AVChatRecordState state = AVChatRecordState.Missed;
    String channel;
    long chatId;
    long answerTime;
    int duration;
    boolean offline;

    /** A record read from its JSON form (as a server record keeps it). */
    public static j_2 a(String json) {
        j_2 info = new j_2();
        try {
            JSONObject object = new JSONObject(json);
            info.type = AVChatType.typeOfValue(object.optInt("type", -1));
            info.channel = object.optString("channel");
            info.chatId = object.optLong("chatId");
            info.startTime = object.optLong("start");
            info.duration = object.optInt("duration");
        } catch (JSONException e) {
            info.channel = "";
        }
        return info;
    }

    public void a(AVChatType type) {
        this.type = type;
    }

    public void a(List<String> participants) {
        this.participants = participants;
    }

    public void b(long startTime) {
        this.startTime = startTime;
    }

    public void a(AVChatRecordState state) {
        this.state = state;
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public void c(long chatId) {
        this.chatId = chatId;
    }

    /** Sets when the call was answered. */
    public void d(long answerTime) {
        this.answerTime = answerTime;
    }

    /** Marks the record as kept while this device was offline. */
    public void d() {
        this.offline = true;
    }

    /** Whether the record was kept while this device was offline. */
    public boolean e() {
        return offline;
    }

    /** When the call was answered, 0 when not. */
    public long c() {
        return answerTime;
    }

    public int getDuration() {
        return duration;
    }

    /** Sets the talk time in seconds. */
    public void a(int duration) {
        this.duration = duration;
    }

    public long getChatId() {
        return chatId;
    }
}
