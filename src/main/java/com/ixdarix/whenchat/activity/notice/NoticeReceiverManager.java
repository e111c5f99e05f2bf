/*
 * Registers up to two receivers for a list of actions and forwards each received intent to a
 * NoticeCallback. WC4ActionNoticeReceive is registered on the Context with the given priority, so
 * it takes part in ordered broadcasts; every other non-empty action goes to LocalBroadcastManager.
 * unregister removes whichever receivers register created.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.utils.StringUtils;

public class NoticeReceiverManager {
    /**
     * Stays levelMin until register stores the caller's value; onReceive reads it.
     */
    private int priority = BroadcastPriorities.levelMin;
    private Context context;
    private NoticeCallback callback;
    private LocalBroadcastManager localBroadcastManager;
    private NoticeReceiver localReceiver, globalReceiver;

    public interface NoticeCallback {
        void onNoticeReceived(Context context, Intent intent, BroadcastReceiver receiver);
    }

    public NoticeReceiverManager(Context context, NoticeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Example: actions {"WC4ActionNoticeReceive", "A", ""} put the first into the priority filter
     * and "A" into the local filter, and skip the empty string. A filter left with no actions gets
     * no receiver.
     */
    public void register(String[] actions, int priority) {
        if (context == null) return;
        this.priority = priority;
        IntentFilter localFilter = new IntentFilter();
        IntentFilter globalFilter = new IntentFilter();
        for (int i = 0; i < actions.length; i++) {
            String action = actions[i];
            if ("WC4ActionNoticeReceive".equals(action)) {
                localFilter.setPriority(priority);
                localFilter.addAction(action);
            } else if (!StringUtils.isEmpty(action)) {
                globalFilter.addAction(action);
            }
        }
        if (localFilter.countActions() > 0) {
            localReceiver = new NoticeReceiver();
            // From Android 13, a runtime-registered receiver must declare whether it is exported.
            // NOT_EXPORTED keeps other apps from delivering this action; before that, only senders
            // holding the app's own signature permission reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(localReceiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(localReceiver, localFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
        if (globalFilter.countActions() > 0) {
            globalReceiver = new NoticeReceiver();
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.registerReceiver(globalReceiver, globalFilter);
        }
    }

    /**
     * Each receiver is checked separately, so this is also safe when register created only one of
     * them, or none.
     */
    public void unregister() {
        if (context != null && localReceiver != null)
            context.unregisterReceiver(localReceiver);
        if (localBroadcastManager != null && globalReceiver != null)
            localBroadcastManager.unregisterReceiver(globalReceiver);
    }

    private class NoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // With no callback, only WC4ActionNoticeReceive at levelMax or above is acted on.
            // getResultExtras(true) creates the bundle if it is missing, and the WCExtraInCall
            // flag set in it is passed to later receivers of the ordered broadcast.
            if (callback == null) {
                if ("WC4ActionNoticeReceive".equals(intent.getAction())
                        && priority >= BroadcastPriorities.levelMax) {
                    Bundle bundle = getResultExtras(true);
                    bundle.putBoolean("WCExtraInCall", true);//标示在通话界面
                    setResultExtras(bundle);
                }
            } else callback.onNoticeReceived(context, intent, this);
        }
    }
}
