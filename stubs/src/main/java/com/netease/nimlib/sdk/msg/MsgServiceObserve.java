/*
 * Stand-in for the NetEase IM SDK's MsgServiceObserve (com.netease.nimlib.sdk.msg.MsgServiceObserve),
 * which is not available: keeps the receive observers and hands them what StandInHub.deliverMessages
 * delivers.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Observers of received messages.
 */
public class MsgServiceObserve {

    private final StandInObservers<List<IMMessage>> receiveObservers = new StandInObservers<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.observe(observer, register);
    }

    /** Stand-in entry (see StandInHub.deliverMessages). */
    public void deliverReceived(List<IMMessage> messages) {
        receiveObservers.notifyAll(new ArrayList<>(messages));
    }
}
