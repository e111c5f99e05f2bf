/*
 * Provides the delete action for the friend-request long-press menu: it removes the pressed
 * request from the activity's list, the adapter and the friend-request database, and shows the
 * empty tip once no requests remain.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendReqDeleteAction extends LongPressPopupWindow.LongPressMenuListener {
    final FriendReqLongPressListener parentListener;
    final BaseRecyclerAdapter adapter;
    final int position;

    FriendReqDeleteAction(FriendReqLongPressListener parentListener, BaseRecyclerAdapter adapter, int position) {
        this.parentListener = parentListener;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDeleteClick() {
        // The item is read before removal, because position refers to it only until removeItem
        // runs.
        NoticeItem noticeItem = (NoticeItem) adapter.getItem(position);
        parentListener.activity.notices.remove(noticeItem);
        parentListener.activity.friendRequestAdapter.removeItem(position);
        // Rows after the removed one each move up a place, so they are rebound starting at
        // position.
        parentListener.activity.friendRequestAdapter.notifyItemRangeChanged(position, adapter.getItemCount() - 1);
        NoticeFriendReqDb.getInstance(parentListener.activity.context).deleteByMemberId(noticeItem.memberId);
        if (parentListener.activity.notices.size() == 0) {
            parentListener.activity.emptyTipsView.setVisibility(View.VISIBLE);
        }
    }
}
