/*
 * When the in-call notice list reports a touch down, hides the input area, except while voice
 * input is active.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

class NoticeListCloseListener implements NoticeListInCallView.DismissCallback {

    final VideoAcquireFragment owner;

    NoticeListCloseListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTouchDown() {
        if (!owner.voiceInputActive) {
            owner.setInputVisible(false);
        }
    }
}
