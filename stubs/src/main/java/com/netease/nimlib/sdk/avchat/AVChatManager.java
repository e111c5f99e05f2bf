/*
 * Stand-in for the NetEase RTC SDK's AVChatManager (com.netease.nimlib.sdk.avchat.AVChatManager),
 * which is not available: keeps the incoming-call observers, hands them the calls that
 * StandInHub.deliverIncomingCall delivers, and records the control commands sent.
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls of this device.
 */
public class AVChatManager {

    private static final AVChatManager instance = new AVChatManager();

    private final StandInObservers<AVChatData> incomingCallObservers = new StandInObservers<>();
    private final List<long[]> sentControlCommands = new ArrayList<>();

    public static AVChatManager getInstance() {
        return instance;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingCallObservers.observe(observer, register);
    }

    /** Records the command for the call and reports success to the callback, if any. */
    public void sendControlCommand(long chatId, byte command, final AVChatCallback<Void> callback) {
        synchronized (sentControlCommands) {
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

    /** Stand-in entry (see StandInHub.deliverIncomingCall). */
    public void deliverIncomingCall(AVChatData data) {
        incomingCallObservers.notifyAll(data);
    }

    /** Stand-in entry (see StandInHub.sentControlCommands): a copy, oldest first. */
    public List<long[]> getSentControlCommands() {
        synchronized (sentControlCommands) {
            return new ArrayList<>(sentControlCommands);
        }
    }
}
