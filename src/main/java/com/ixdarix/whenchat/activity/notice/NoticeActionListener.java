/*
 * Listens for notice broadcasts and asks the notice screen's handler to reload for any of seven
 * actions: received, sent, deleted and cleared notices, clear-all, unread count changes and person
 * info updates. Other actions are ignored.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoticeActionListener implements NoticeReceiverManager.NoticeCallback {
    final NoticeActivity activity;

    NoticeActionListener(NoticeActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void onNoticeReceived(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
        final String action = intent.getAction();
        if ("WC4ActionNoticeReceive".equals(action)
                || "WCActionNoticeSend".equals(action)
                || "WCActionNoticeDelete".equals(action)
                || "WCActionNoticeClear".equals(action)
                || "WCActionNoticeClearAll".equals(action)
                || "WCActionNoticeUnreadCountChange".equals(action)
                || "WCActionPersonInfoUpdate".equals(action)) {
            // The empty message hands the reload to NoticeMessageHandler, which rebuilds the list
            // from the database in the handler's loop.
            activity.handler.sendEmptyMessage(activity.messageLoad);
        }
    }
}
