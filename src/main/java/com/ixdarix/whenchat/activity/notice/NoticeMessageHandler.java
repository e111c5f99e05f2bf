/*
 * Handles the notice screen's load message by closing any open popup, replacing the notice list
 * with every notice from the main notice database, redrawing the list and refreshing the unread
 * count. Other message types are ignored but still reported as handled.
 */
package com.ixdarix.whenchat.activity.notice;

import android.os.Handler;
import android.os.Message;

import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;

class NoticeMessageHandler implements Handler.Callback {
    final NoticeActivity activity;

    NoticeMessageHandler(NoticeActivity aThis) {
        activity = aThis;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == activity.messageLoad) {
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
            // Clearing first makes each load a full replacement, so repeated reloads do not add
            // the same rows twice.
            activity.notices.clear();
            activity.notices.addAll(NoticeMainDatabase.getInstance(activity.context).getAllNotices());
            activity.noticeAdapter.notifyDataSetChanged();
            activity.refreshUnreadCount();
            // Dynamic state is requested only when entranceType is 1, the entrance with the red dot.
            if (activity.entranceType == 1) {
                activity.requestDynamicState();
            }
        }
        return true;
    }
}
