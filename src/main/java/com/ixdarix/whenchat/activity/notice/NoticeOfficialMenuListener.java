/*
 * Adapts the long-press popup's menu callbacks to the official notice adapter's detail long-click
 * listener, which holds the notice being acted on and does the deleting and copying.
 */
package com.ixdarix.whenchat.activity.notice;

/**
 * Maps the long-press menu: delete removes the notice, custom copies it.
 */
class NoticeOfficialMenuListener extends LongPressPopupWindow.LongPressMenuListener {

    final NoticeOfficialActivity.NoticeAdapter.DetailLongClickListener listener;

    NoticeOfficialMenuListener(NoticeOfficialActivity.NoticeAdapter.DetailLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeleteClick() {
        listener.deleteNotice();
    }

    @Override
    public void onCustomClick() {
        listener.copyNotice();
    }
}
