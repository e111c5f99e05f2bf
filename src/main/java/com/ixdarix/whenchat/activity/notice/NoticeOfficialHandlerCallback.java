/*
 * Main-thread handler for the official notice screen. It matches message.what against the
 * activity's codes: history is prepended, a new notice appended, or the list emptied, and the
 * adapter is refreshed each time.
 */
package com.ixdarix.whenchat.activity.notice;

import android.os.Handler;
import android.os.Message;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;

import java.util.ArrayList;

class NoticeOfficialHandlerCallback implements Handler.Callback {

    final NoticeOfficialActivity activity;

    NoticeOfficialHandlerCallback(NoticeOfficialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.whatLoadHistory == message.what) {
            activity.refreshLayout.setRefreshing(false);
            ArrayList list = (ArrayList) message.obj;
            // Pull-to-refresh stays on only when a full page arrived. With a pageSize of 20, a
            // batch of 12 turns it off.
            activity.refreshLayout.setEnabled(list.size() >= activity.pageSize);
            activity.notices.addAll(0, list);
            activity.adapter.refreshData();
            // Scrolling to the last prepended item keeps the view at the boundary between the new
            // history and the items already shown.
            activity.recyclerView.scrollToPosition(list.size() - 1);
        } else if (activity.whatNewNotice == message.what) {
            activity.notices.add((NoticeDetail) message.obj);
            activity.adapter.refreshData();
            // New notices are appended without sorting, and the view follows them to the bottom.
            activity.recyclerView.scrollToPosition(activity.notices.size() - 1);
        } else if (activity.whatClearNotice == message.what) {
            activity.refreshLayout.setEnabled(false);
            activity.lastNoticeId = null;
            activity.notices.clear();
            activity.adapter.refreshData();
        }

        return true;
    }
}
