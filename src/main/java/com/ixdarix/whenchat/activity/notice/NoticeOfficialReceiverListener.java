package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;

/**
 * Receives notices for person type 1000 only, which are shown on this page.
 */
class NoticeOfficialReceiverListener implements NoticeReceiverManager.NoticeCallback {

    final NoticeOfficialActivity activity;

    NoticeOfficialReceiverListener(NoticeOfficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticeReceived(Context context, Intent intent, BroadcastReceiver receiver) {
        String action = intent.getAction();
        if ("WC4ActionNoticeReceive".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                NoticeDetail noticeItem = extras.getParcelable("WCExtraNoticeDetail");
                // Notices of other types are ignored, so other handlers stay in charge of them.
                if (noticeItem != null && 1000 == noticeItem.type) {
                    // 重置未读数
                    activity.noticeManager.updateUnreadCount(noticeItem.type, false);
                    // 拦截消息
                    Bundle resultExtras = receiver.getResultExtras(true);
                    resultExtras.putBoolean("WCExtraDetailOpened", true);
                    receiver.setResultExtras(resultExtras);
                    // 显示消息
                    Message msg = Message.obtain();
                    msg.what = activity.whatNewNotice;
                    msg.obj = noticeItem;
                    activity.handler.sendMessage(msg);
                }
            }
        } else if ("WCActionNoticeClear".equals(action)) {
            Bundle extras = intent.getExtras();
            // Only a clear for PersonID 1000 empties this page; getInt returns 0 when the key is
            // missing.
            if (extras != null && 1000 == extras.getInt("PersonID")) {
                activity.handler.sendEmptyMessage(activity.whatClearNotice);
            }
        }
    }
}
