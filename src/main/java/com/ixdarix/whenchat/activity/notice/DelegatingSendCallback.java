/*
 * Adapts the long-press popup menu to NoticeAdapter.MessageActionListener: the delete item calls
 * deleteNotice and the custom item calls copyText on the wrapped listener.
 */
package com.ixdarix.whenchat.activity.notice;

class DelegatingSendCallback extends LongPressPopupWindow.LongPressMenuListener {

    final NoticeAdapter.MessageActionListener delegate;

    DelegatingSendCallback(NoticeAdapter.MessageActionListener messageActionListener) {
        this.delegate = messageActionListener;
    }

    @Override
    public void onDeleteClick() {
        this.delegate.deleteNotice();
    }

    @Override
    public void onCustomClick() {
        this.delegate.copyText();
    }
}
