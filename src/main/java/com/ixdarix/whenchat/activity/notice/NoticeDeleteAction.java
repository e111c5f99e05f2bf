/*
 * Runs the delete item of a long-press menu: the adapter entry at the position captured when the
 * menu was built is read at click time and deleted through NoticeManager by its member id.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class NoticeDeleteAction extends LongPressPopupWindow.LongPressMenuListener {
    final NoticeItemLongClickListener outer;
    final BaseRecyclerAdapter adapter;
    final int position;

    NoticeDeleteAction(NoticeItemLongClickListener outer, BaseRecyclerAdapter adapter, int position) {
        this.outer = outer;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDeleteClick() {
        NoticeDisplay item = (NoticeDisplay) adapter.getItem(position);
        NoticeManager.getInstance(outer.activity.context).deleteNotice(item.memberId);
    }
}
