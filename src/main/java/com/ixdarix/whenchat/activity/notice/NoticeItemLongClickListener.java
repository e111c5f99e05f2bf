/*
 * Answers a long press on a notice row by building a new delete popup for that adapter and
 * position. It stores the popup in the activity's popupWindow field, replacing any earlier one,
 * then shows it at the row.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class NoticeItemLongClickListener implements BaseRecyclerAdapter.OnItemLongClickListener {
    final NoticeActivity activity;

    NoticeItemLongClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
        activity.popupWindow = new LongPressPopupWindow(activity.context, new NoticeDeleteAction(this, adapter, position));
        activity.popupWindow.showAt(view, -15);
        return true;
    }
}
