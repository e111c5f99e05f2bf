/*
 * Stand-in for the NetEase RTC engine's network watcher (com.netease.nrtc.utility.ContextHandlerTask),
 * which is not available: tells the subclass the type of the active network when it changes.
 */
package com.netease.nrtc.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Follows the connectivity of the device.
 */
public abstract class ContextHandlerTask extends BroadcastReceiver {

    private final Context context;
    private final Handler handler;

    public ContextHandlerTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
    }

    public void stop() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        onStateChanged(info == null || !info.isConnected() ? -1 : info.getType());
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none. */
    public abstract void onStateChanged(int state);
}
