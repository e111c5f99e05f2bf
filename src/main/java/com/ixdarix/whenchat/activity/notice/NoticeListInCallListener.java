/*
 * Forwards the adapter's per-item callbacks to the in-call notice list view: resend goes through
 * the view's noticeSender, and translate goes to the view's sendTranslation.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;

class NoticeListInCallListener implements NoticeInCallAdapter.NoticeCallback {

    final NoticeListInCallView view;

    NoticeListInCallListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onResend(NoticeDetail detail) {
        // The first argument is true only when the view's friendState is 1.
        this.view.noticeSender.resend(this.view.friendState == 1, detail);
    }

    @Override
    public void onTranslate(NoticeDetail detail) {
        // The view owns the translation request, so this only passes the tapped detail along.
        this.view.sendTranslation(detail);
    }
}
