/*
 * On a long press of a friend-request row, builds a delete popup bound to that row and shows it by
 * the row, storing it on the activity so FriendReqMessageHandler can dismiss it.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendReqLongPressListener implements BaseRecyclerAdapter.OnItemLongClickListener {
    final FriendReqActivity activity;

    FriendReqLongPressListener(FriendReqActivity aThis) {
        activity = aThis;
    }

    @Override
    public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
        activity.popupWindow = new LongPressPopupWindow(activity.context,
                new FriendReqDeleteAction(this, adapter, position));
        activity.popupWindow.showAt(view, -15);
        return true;
    }
}
