/*
 * Hides the input area when the notice list reports a touch down, except while touchLocked marks
 * an active speech-translation press, which keeps the input open.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

class NoticeDismissListener implements NoticeListInCallView.DismissCallback {

    private final AcquireFragment activity;

    NoticeDismissListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown() {
        if (!activity.touchLocked) {
            activity.setInputVisible(false);
        }
    }
}
