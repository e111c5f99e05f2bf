/*
 * Does the data work for DynamicNoticeActivity and keeps its paging fields in step with
 * noticeList. MSG_LOAD replaces the list with the first page, MSG_LOAD_MORE appends the page after
 * lastCursor, and MSG_SAVE stores the list through NoticeManager.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.os.Handler;
import android.os.Message;

import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;

import java.util.List;

/**
 * Runs load, load-more and save on the handler's thread. The codes are the constants in
 * DynamicNoticeActivity.
 */
class NoticeHandlerCallback implements Handler.Callback {

    final DynamicNoticeActivity activity;

    NoticeHandlerCallback(DynamicNoticeActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case DynamicNoticeActivity.MSG_LOAD:
                // The first page is queried with a null cursor. lastCursor becomes the sortKey of
                // the last item, and an empty result sets endReached at once.
                activity.noticeList.clear();
                List<NoticeDetail> notices = NoticeManager.getInstance(activity.context).
                        queryNotices(null, 30, 2);
                activity.noticeList.addAll(notices);
                if (activity.noticeList.isEmpty()) {
                    activity.endReached = true;
                    activity.currentCount = 0;
                    activity.lastCursor = null;
                } else {
                    activity.endReached = false;
                    activity.currentCount = activity.noticeList.size();
                    activity.lastCursor = activity.noticeList.get(activity.currentCount - 1).sortKey;
                }
                activity.adapter.reloadData();
                break;
            case DynamicNoticeActivity.MSG_LOAD_MORE:
                // For example, with 30 notices loaded, a query returning 12 gives currentCount 42
                // and a cursor taken from the 42nd item. A later query returning none leaves the
                // counts equal and sets endReached, so the next request only calls loadMoreEnd.
                if (!activity.endReached) {
                    activity.previousCount = activity.noticeList.size();
                    List<NoticeDetail> notice = NoticeManager.getInstance(activity.context).
                            queryNotices(activity.lastCursor, 30, 2);
                    activity.noticeList.addAll(notice);
                    activity.currentCount = activity.noticeList.size();
                    if (activity.previousCount == activity.currentCount) {
                        activity.endReached = true;
                    }
                    if (activity.currentCount > 0) {
                        activity.lastCursor = activity.noticeList.get(activity.currentCount - 1).sortKey;
                    } else {
                        activity.lastCursor = null;
                    }
                    activity.adapter.loadMoreComplete();
                    activity.adapter.reloadData();
                } else {
                    activity.adapter.loadMoreEnd();
                }
                break;
            case DynamicNoticeActivity.MSG_SAVE:
                NoticeManager.getInstance(activity.context).saveNotices(activity.noticeList);
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
