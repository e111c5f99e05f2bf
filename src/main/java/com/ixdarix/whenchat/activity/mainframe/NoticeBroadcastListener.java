/*
 * Reacts to notice broadcasts for MainFrameActivity. The receive, delete, clear, clear-all and
 * unread-count actions refresh the notice red point. The online-reminder action queues its
 * NoticeDetail and asks the activity to show the next online tip. Other actions are ignored.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarix.whenchat.activity.notice.NoticeReceiverManager;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;

/** 通知广播处理 */
class NoticeBroadcastListener implements NoticeReceiverManager.NoticeCallback {
    final MainFrameActivity activity;

    NoticeBroadcastListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticeReceived(Context context, Intent data, BroadcastReceiver receiver) {
        String action = data.getAction();
        if ("WC4ActionNoticeReceive".equals(action)
                || "WCActionNoticeDelete".equals(action)
                || "WCActionNoticeClear".equals(action)
                || "WCActionNoticeClearAll".equals(action)
                || "WCActionNoticeUnreadCountChange".equals(action)) {
            activity.refreshNoticeRedPoint();
        } else if ("WCActionOnlineRmd".equals(action)) { //上线通知
            Bundle bundle = data.getExtras();
            // Reminders that arrive while activity.resumed is false, or that come without extras,
            // are dropped instead of queued.
            if (activity.resumed && bundle != null) {
                NoticeDetail noticeDetail = bundle.getParcelable("WCExtraNoticeDetail");
                activity.pendingNotices.add(noticeDetail);
                activity.showNextOnlineTip();
            }
        }
    }
}
