/*
 * Applies three kinds of message to the friend-request screen on the handler's thread. A page-load
 * message appends a page of requests and tells the adapter whether more pages may follow. Message
 * 101 moves a newly received request to the top, and 102 resets one request's agree state.
 * FriendReqReceiverListener posts both 101 and 102.
 */
package com.ixdarix.whenchat.activity.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeItem;

import java.util.ArrayList;

class FriendReqMessageHandler implements Handler.Callback {
    final FriendReqActivity activity;

    FriendReqMessageHandler(FriendReqActivity aThis) {
        activity = aThis;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == activity.messageLoad) {
            @SuppressWarnings("unchecked")
            ArrayList<NoticeItem> noticeList = (ArrayList<NoticeItem>) msg.obj;
            activity.notices.addAll(noticeList);
            activity.friendRequestAdapter.notifyDataSetChanged();
            // A page shorter than pageSize is treated as the last one: with pageSize 20, a page of
            // 12 ends loading, while exactly 20 allows another load.
            if (noticeList.size() < activity.pageSize) {
                activity.friendRequestAdapter.loadMoreEnd(true);
            } else {
                activity.friendRequestAdapter.loadMoreComplete();
            }
            // This checks the whole list rather than only this page, so the empty tip appears only
            // when nothing at all has been loaded.
            if (activity.notices.size() == 0) {
                activity.emptyTipsView.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 101) {
            NoticeItem noticeItem = NoticeItem.fromDetail((NoticeDetail) msg.obj);
            if (noticeItem != null) {
                // Closes any open long-press popup, since its position is stale once a row moves.
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }
                // Removing before add(0) keeps a single copy: a request already listed, matched
                // through NoticeItem equality, moves to the top instead of appearing twice.
                activity.notices.remove(noticeItem);
                activity.notices.add(0, noticeItem);
                activity.emptyTipsView.setVisibility(View.GONE);
                activity.friendRequestAdapter.notifyDataSetChanged();
                activity.recyclerView.scrollToPosition(0);
            }
        } else if (msg.what == 102) {
            // 102 means the request identified by arg1 should have its agreeState reset to 0. Only the
            // first match is updated.
            for (NoticeItem notice : activity.notices) {
                if (notice.memberId == msg.arg1) {
                    notice.agreeState = 0;
                    activity.friendRequestAdapter.notifyItemChanged(activity.notices.indexOf(notice));
                    break;
                }
            }
        }
        return true;
    }
}
