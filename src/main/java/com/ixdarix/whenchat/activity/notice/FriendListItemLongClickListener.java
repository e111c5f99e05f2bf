/*
 * Handles a long press on a friend row. onItemLongClick remembers the pressed friend and opens a
 * popup. The popup's two menu callbacks then act on that friend: one deletes it through the
 * activity, the other opens the memo dialog, whose confirm callback passes the new remark back to
 * the activity.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

/**
 * Long press on a friend row: a popup to set the friend's remark name (memo dialog, then
 * MemoNameModify) or to delete the friend (FriendDecrease).
 */
class FriendListItemLongClickListener extends LongPressPopupWindow.LongPressMenuListener
        implements BaseRecyclerAdapter.OnItemLongClickListener, FriendMemoDialog.OnMemoConfirmListener {

    final FriendListActivity activity;
    /**
     * Set on every long press and read by the later menu callbacks, so they always act on the row
     * pressed most recently.
     */
    private FriendInfo friend;

    FriendListItemLongClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
        friend = (FriendInfo) adapter.getItem(position);
        // A null item returns false, so the long press is not consumed and no popup opens.
        if (friend == null) return false;
        activity.progressDialog = new LongPressPopupWindow(activity.context, this);
        activity.progressDialog.setCustomText(activity.getString(R.string.notice_remark));
        activity.progressDialog.showAt(view, -15);
        return true;
    }

    @Override
    public void onCustomClick() {
        // The memo dialog is built once and reused; the friend's id travels as its position.
        if (activity.friendState == null) {
            activity.friendState = new FriendMemoDialog(activity.context, this);
        }
        activity.friendState.setMemo(friend.userId, friend.remark);
        activity.friendState.show();
    }

    @Override
    public void onDeleteClick() {
        activity.deleteFriend(friend);
    }

    @Override
    public void onConfirm(int friendId, String memo) {
        activity.modifyMemoName(friendId, memo);
    }
}
