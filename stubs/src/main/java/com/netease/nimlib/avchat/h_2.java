/*
 * Stand-in for the NetEase IM SDK's incoming call dispatcher (com.netease.nimlib.avchat.h_2, a shrunk name of that SDK),
 * which is not available: hands an incoming call to the call manager's
 * observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * Tells the app about incoming calls.
 */
public class h_2 {

    /**
     * Holds the dispatcher.
     */
    public static final class a_2 {
        public static final h_2 a = new h_2();
    }

    /** An incoming call for the app. */
    public void a(c_2 call) {
        AVChatManager.getInstance().deliverIncomingCall(call);
    }
}
