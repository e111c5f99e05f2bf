/*
 * Main-thread handler for one person's notice screen that applies each message kind to the
 * activity's notice list and refreshes the adapter. Loaded pages are prepended, received and sent
 * notices are added and the list re-sorted, updates replace their old copy, and a clear empties
 * the list and disables paging. None of this is synchronized, so the list is changed only on this
 * handler's thread.
 */
package com.ixdarix.whenchat.activity.notice;

import android.os.Handler;
import android.os.Message;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;

import java.util.ArrayList;
import java.util.Collections;

class NoticePersonHandlerCallback implements Handler.Callback {

    final NoticePersonActivity activity;

    NoticePersonHandlerCallback(NoticePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.MESSAGE_NOTICE_LOADED == message.what) {
            // 加载本地数据
            activity.refreshLayout.setRefreshing(false);
            ArrayList list = (ArrayList) message.obj;
            // Paging stays on only after a full page. With a PAGE_SIZE of 20, a page of 20 keeps
            // it on and a page of 7 turns it off.
            activity.refreshLayout.setEnabled(list.size() >= activity.PAGE_SIZE);
            activity.notices.addAll(0, list);
            activity.noticeAdapter.refresh();
            // Scrolls to the last prepended item, the one just above the items that were showing.
            activity.recyclerView.scrollToPosition(list.size() - 1);
        } else if (activity.MESSAGE_NOTICE_RECEIVED == message.what) {
            // 实时收取的消息
            NoticeDetail received = (NoticeDetail) message.obj;
            // The received notice's type and content go to the adapter's user info before it is
            // listed.
            activity.noticeAdapter.setUserInfo(received.type, received.content);
            activity.notices.add(received);
            // Sorting after the add places an out-of-order arrival by NoticeDetail's natural
            // ordering, which Collections.sort requires to be Comparable.
            Collections.sort(activity.notices);
            activity.noticeAdapter.refresh();
            activity.recyclerView.scrollToPosition(activity.notices.size() - 1);
        } else if (activity.MESSAGE_NOTICE_SENT == message.what) {
            // 更新消息并滚动到底部
            NoticeDetail detail = (NoticeDetail) message.obj;
            // contains and remove go by NoticeDetail.equals, so a copy of a notice already listed
            // replaces it instead of showing twice; with no match the detail is simply added.
            if (activity.notices.contains(detail)) {
                activity.notices.remove(detail);
            }

            activity.notices.add(detail);
            Collections.sort(activity.notices);
            activity.noticeAdapter.refresh();
            activity.recyclerView.scrollToPosition(activity.notices.size() - 1);
        } else if (activity.MESSAGE_NOTICE_UPDATED == message.what) {
            // 更新消息
            NoticeDetail detail = (NoticeDetail) message.obj;
            if (activity.notices.contains(detail)) {
                activity.notices.remove(detail);
            }
            // Same replace-and-sort as a sent notice, but without scrolling to the bottom.
            activity.notices.add(detail);
            // Like MESSAGE_NOTICE_SENT but keeps the scroll position.
            Collections.sort(activity.notices);
            activity.noticeAdapter.refresh();
        } else if (activity.MESSAGE_NOTICE_CLEARED == message.what) {
            // 清除列表
            activity.refreshLayout.setEnabled(false);
            // The page cursor is dropped with the list, so the next page load has no cursor.
            activity.pageCursor = null;
            activity.notices.clear();
            activity.noticeAdapter.refresh();
        }

        return true;
    }
}
