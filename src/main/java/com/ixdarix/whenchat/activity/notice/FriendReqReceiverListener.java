/*
 * Turns broadcasts with the action WC4ActionNoticeReceive into handler messages for the
 * friend-request screen. A notice of type 1001 updates the unread count, sets a flag in the
 * broadcast's result extras marking the detail as opened, and posts message 101 with the detail.
 * Any other notice whose bodyType is 4 posts message 102 with its type in arg1.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;

class FriendReqReceiverListener implements NoticeReceiverManager.NoticeCallback {
    final FriendReqActivity activity;

    FriendReqReceiverListener(FriendReqActivity aThis) {
        activity = aThis;
    }

    @Override
    public void onNoticeReceived(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
        final String action = intent.getAction();
        if ("WC4ActionNoticeReceive".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                NoticeDetail detail = bundle.getParcelable("WCExtraNoticeDetail");
                if (detail != null) {
                    if (1001 == detail.type) {
                        activity.noticeHelper.updateUnreadCount(detail.type, false);
                        //不再响铃和震动
                        Bundle resultBundle = broadcastReceiver.getResultExtras(true);
                        resultBundle.putBoolean("WCExtraDetailOpened", true);
                        broadcastReceiver.setResultExtras(resultBundle);
                        Message message = Message.obtain();
                        message.what = 101;
                        message.obj = detail;
                        // The list change is passed to the handler instead of being made here, so
                        // it runs in that handler's message loop.
                        activity.handler.sendMessage(message);
                    } else if (4 == detail.bodyType) {
                        Message message = Message.obtain();
                        message.what = 102;
                        message.arg1 = detail.type;
                        activity.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
