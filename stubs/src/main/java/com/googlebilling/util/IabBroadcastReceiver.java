/*
 * Stand-in for the in-app billing helper's purchases-updated receiver
 * (com.googlebilling.util.IabBroadcastReceiver), which is not available: tells its listener of each
 * broadcast it receives.
 */
package com.googlebilling.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the app for the store's purchases-updated broadcast.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    /** Told that the owned purchases may have changed. */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }
}
